#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path
# (in target/classes, and as aar-classes.jar for the Kotlin compiler), links the app's resources with every AAR's through Debian's aapt, writing R for the app and for
# each AAR package, and the resource apk that Robolectric reads in its default (binary) mode.
set -euo pipefail
framework=$1
root=$(cd "$(dirname "$0")/.." && pwd)
t=${2:-$root/target}
mkdir -p "$t/aar-classes" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack() { # aar file, class folder; leaves the aar unzipped beside it
    local d=${1%.aar}
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$1")
    # SmartRefreshLayout is built against the old support library: point it at AndroidX, as Jetifier does
    case "$d" in */refresh-layout-kernel-*) python3 "$root/.ci/jetify.py" "$d/classes.jar" ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && unzip -qo "$j")
    done
    return 0
}
res=(); pkgs=()
for a in "$t"/aar/*.aar; do
    unpack "$a" "$t/aar-classes"
    d=${a%.aar}
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    # Material is here only for the AppBarLayout check of SmartRefreshLayout: no view of it is
    # used, so its resources (which aapt 1 cannot link) stay out.
    case "$d" in */material-*) continue ;; esac
    # Debian's aapt is version 1: it reads <id name=".."/> only as <item type="id" name=".."/>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
(cd "$t/aar-classes" && rm -f ../aar-classes.jar && zip -qr ../aar-classes.jar . && cp -r . "$t/classes")
for a in "$t"/aar-test/*.aar; do unpack "$a" "$t/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
    -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.talleto.wifi.wit.aide
PROPS
