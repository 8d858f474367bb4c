package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResourceUtilsKt {
    public static final int getColor(Context context, int i) {
        return ContextCompat.getColor(context, i);
    }

    public static final int getViewColor(View view, int i) {
        Context context = view.getContext();
        return getColor(context, i);
    }

    public static final int resolveResourceId(TypedValue typedValue, int i, Resources.Theme theme) {
        theme.resolveAttribute(i, typedValue, true);
        return typedValue.resourceId;
    }

    public static final boolean isMobileNumber(String str) {
        boolean matches;
        try {
            Pattern compile = Pattern.compile("^1[3-9]\\d{9}$");
            Matcher matcher = compile.matcher(str);
            matches = matcher.matches();
        } catch (Exception unused) {
            matches = false;
        }
        return matches;
    }
}
