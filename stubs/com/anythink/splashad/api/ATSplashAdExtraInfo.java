/* Stand-in for the TopOn SDK's ATSplashAdExtraInfo: how a splash ad was dismissed. */
package com.anythink.splashad.api;

public final class ATSplashAdExtraInfo {
}
