/*
 * Static helpers for resolving colors and theme attributes and for checking the format of mobile
 * numbers.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

public final class ResourceUtilsKt {
    public static final int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static final int getViewColor(View view, int colorRes) {
        Context context = view.getContext();
        return getColor(context, colorRes);
    }

    public static final int resolveResourceId(TypedValue typedValue, int attr, Resources.Theme theme) {
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static final boolean isMobileNumber(String number) {
        boolean matches;
        try {
            // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9:
            // 13812345678 matches, and 12812345678 does not. A null number throws inside matcher
            // and yields false.
            matches = Pattern.compile("^1[3-9]\\d{9}$").matcher(number).matches();
        } catch (Exception unused) {
            matches = false;
        }
        return matches;
    }
}
