/*
 * Builds a view's background from RoundTextView XML attributes. The constructor only reads colors,
 * radii and stroke settings into fields, so nothing is drawn until updateBackground runs, which
 * both setters call. A gradient is used only when both gradient colors are non-transparent;
 * otherwise a solid color is used. With ripple enabled (the default), a solid background becomes a
 * RippleDrawable, while gradients and the non-ripple mode use a StateListDrawable with normal and
 * pressed drawables. The two GradientDrawables and the radii array are reused, so each update
 * rewrites them in place.
 */
package app.widget.round;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talleto.wifi.wit.aide.R;

public class RoundViewHelper {

    /**
     * Solid fill used when no full gradient is set, and the ripple's normal color.
     */
    public int normalColor;
    /**
     * Both gradient colors must be non-transparent for the gradient path; setting only one leaves
     * the solid color in use.
     */
    public int gradientStart;
    public int gradientEnd;

    // pressed colors use Integer.MAX_VALUE to mark "not set"
    public int pressedColor;
    public int pressedGradientStart;
    public int pressedGradientEnd;
    /**
     * Uniform radius in pixels, used only when all four per-corner radii are zero.
     */
    public int cornerRadius;
    /**
     * Stroke width, dash gap and dash width are pixels from getDimensionPixelSize; a zero dash
     * width gives a solid line.
     */
    public int strokeWidth;
    public int strokeColor;
    public int pressedStrokeColor;
    public int dashGap;
    public int dashWidth;
    public int pressedTextColor;
    /**
     * Only read back through the getters; updateBackground does not consult these two flags.
     */
    public boolean selectEnabled;
    public boolean pressEnabled;
    /**
     * Any positive per-corner radius switches both apply methods to all four corner values, so
     * unset corners become square.
     */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    /**
     * True when the attribute is absent, so ripple is the default mode.
     */
    public boolean rippleEnabled;

    public GradientDrawable normalDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    /**
     * Eight floats, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as setCornerRadii expects.
     */
    public float[] cornerRadii = new float[8];

    public View view;
    public Context context;

    public RoundViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Normal colors fall back to transparent and sizes to zero; the TypedArray is recycled at the
     * end and must not be read after.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        normalColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT);
        gradientStart = ta.getColor(R.styleable.RoundTextView_rv_backgroundStartColor, Color.TRANSPARENT);
        gradientEnd = ta.getColor(R.styleable.RoundTextView_rv_backgroundEndColor, Color.TRANSPARENT);

        pressedColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
        pressedGradientStart = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressStartColor, Integer.MAX_VALUE);
        pressedGradientEnd = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressEndColor, Integer.MAX_VALUE);

        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
        pressedStrokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
        dashGap = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeDashGap, 0);
        dashWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeDashWidth, 0);
        pressedTextColor = ta.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE);
        selectEnabled = ta.getBoolean(R.styleable.RoundTextView_rv_enableSelect, false);
        pressEnabled = ta.getBoolean(R.styleable.RoundTextView_rv_isTouchPress, false);
        topLeftRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0);
        topRightRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0);
        bottomRightRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0);
        rippleEnabled = ta.getBoolean(R.styleable.RoundTextView_rv_isRipple, true);
        ta.recycle();
    }

    /**
     * Changes only the solid color, so it has no visible effect while a full gradient is
     * configured.
     */
    public void setBackgroundColor(int normalColor) {
        this.normalColor = normalColor;
        updateBackground();
    }

    /**
     * Takes dp, unlike the XML radius, which arrives already in pixels: 8 dp at density 2.0 gives
     * 16 px.
     */
    public void setCornerRadius(int radiusDp) {
        this.cornerRadius = dpToPx(radiusDp);
        updateBackground();
    }

    public boolean isSelectEnabled() {
        return selectEnabled;
    }

    public boolean isPressEnabled() {
        return pressEnabled;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 is 5.0, giving 5.
     */
    public int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Draws left to right from start to end color, then picks per-corner or uniform radius and
     * sets the stroke; the stroke color is a parameter so the pressed drawable can use its own.
     */
    public final void applyGradient(GradientDrawable drawable, int startColor, int endColor, int strokeColor) {
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{startColor, endColor});

        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * Same shape and stroke rules as applyGradient, with a single fill color.
     */
    public final void applySolid(GradientDrawable drawable, int color, int strokeColor) {
        drawable.setColor(color);
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    @SuppressLint("ObsoleteSdkInt")
    public void updateBackground() {
        StateListDrawable bg = new StateListDrawable();

        if (rippleEnabled) {
            if (gradientStart != Color.TRANSPARENT && gradientEnd != Color.TRANSPARENT) {
                applyGradient(normalDrawable, gradientStart, gradientEnd, strokeColor);
                // A negated state matches whenever the view is not pressed, giving the normal
                // look.
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // The && binds tighter than ||, so a pressed gradient is built when both pressed
                // gradient colors are set or a pressed stroke is set. Missing pieces fall back to
                // the normal values; for example, only a pressed stroke keeps the same gradient
                // with the new stroke color.
                if (pressedGradientStart != Integer.MAX_VALUE && pressedGradientEnd != Integer.MAX_VALUE
                        || pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStart : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEnd : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                view.setBackground(bg);
            } else {
                // The solid shape becomes the ripple's content; with a null mask the ripple is
                // clipped to that content.
                applySolid(normalDrawable, normalColor, strokeColor);

                RippleDrawable ripple;

                // Gives pressedColor in the pressed, focused and activated states and normalColor
                // otherwise.
                ColorStateList csl = createPressedColorList(normalColor, pressedColor);
                ripple = new RippleDrawable(csl, normalDrawable, null);

                view.setBackground(ripple);
            }
        } else {
            // Non-ripple mode repeats the gradient rule, but the StateListDrawable is set once
            // after both branches.
            if (gradientStart != Color.TRANSPARENT && gradientEnd != Color.TRANSPARENT) {
                applyGradient(normalDrawable, gradientStart, gradientEnd, strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                if (pressedGradientStart != Integer.MAX_VALUE && pressedGradientEnd != Integer.MAX_VALUE
                        || pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStart : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEnd : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {
                applySolid(normalDrawable, normalColor, strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // A pressed solid drawable needs a pressed fill or a pressed stroke; whichever is
                // unset falls back to the normal value.
                if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    applySolid(pressedDrawable,
                            pressedColor == Integer.MAX_VALUE ? normalColor : pressedColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }

            view.setBackground(bg);
        }

        // Runs after either background path and keeps the view's current default text color for
        // the unpressed entry; a later call reads that default from the list set here.
        if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
            ColorStateList textColors = ((TextView) view).getTextColors();
            ColorStateList csl = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_pressed}
                    },
                    new int[]{textColors.getDefaultColor(), pressedTextColor}
            );
            ((TextView) view).setTextColor(csl);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createPressedColorList(int normalColor, int pressedColor) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},     // 按下颜色
                        new int[]{android.R.attr.state_focused},     // 获得焦点颜色
                        new int[]{android.R.attr.state_activated},   // 选中颜色
                        new int[]{}                                  // 默认颜色（正常状态）
                },
                new int[]{
                        pressedColor,   // 按下
                        pressedColor,
                        pressedColor,   // 选中状态复用按下颜色
                        normalColor     // 正常
                }
        );
    }

}
