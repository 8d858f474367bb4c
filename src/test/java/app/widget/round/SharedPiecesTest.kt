/*
 * Robolectric tests of the backgrounds RoundTextView and RoundViewHelper build from rv_
 * attributes: corner radius, fill, pressed colours, gradient ends and orientation, per-corner
 * radii and the ripple wrapper. A second group covers the pressed text colour state list, the
 * message ProgressDialogFragment shows, and ResourceUtilsKt.isMobileNumber. Each view is built
 * from an attribute set of strings, as inflation from XML would supply them.
 */
package app.widget.round

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.theme.ResourceUtilsKt
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.ProgressDialogFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedPiecesTest {
    /**
     * The empty state set matches the entry that applies when the view is not pressed.
     */
    private val pressed = intArrayOf(android.R.attr.state_pressed)
    private val normal = intArrayOf()

    /**
     * Values are strings, as in layout XML. Sizes in px avoid density scaling, so "8px" reads back
     * as 8f.
     */
    private fun roundView(vararg attrs: Pair<Int, String>): TextView {
        val builder = Robolectric.buildAttributeSet()
        attrs.forEach { builder.addAttribute(it.first, it.second) }
        return RoundTextView(RuntimeEnvironment.getApplication(), builder.build())
    }

    /**
     * Looks up the first entry matching the state; returns null if that entry is not a
     * GradientDrawable.
     */
    private fun StateListDrawable.drawableFor(state: IntArray): GradientDrawable? =
        getStateDrawable(findStateDrawableIndex(state)) as? GradientDrawable

    @Test
    fun roundTextViewBackgroundHoldsCornerAndPressedColour() {
        val view = roundView(
            R.attr.rv_isRipple to "false",
            R.attr.rv_backgroundColor to "#0396FF",
            R.attr.rv_backgroundPressColor to "#FF0000",
            R.attr.rv_cornerRadius to "8px"
        )
        val states = view.background as StateListDrawable
        // "8px" gives a corner radius of 8f.
        assertEquals(8f, states.drawableFor(normal)!!.cornerRadius)
        assertEquals(Color.parseColor("#0396FF"), states.drawableFor(normal)!!.color!!.defaultColor)
        // #FF0000 equals Color.RED.
        assertEquals(Color.RED, states.drawableFor(pressed)!!.color!!.defaultColor)

        // With the default ripple the rounded shape sits under the ripple.
        val rippled = roundView(R.attr.rv_backgroundColor to "#0396FF", R.attr.rv_cornerRadius to "8px")
        // rv_isRipple is left unset, so the ripple is on by default and the rounded shape is layer
        // 0 of the RippleDrawable.
        assertEquals(8f, ((rippled.background as RippleDrawable).getDrawable(0) as GradientDrawable).cornerRadius)
    }

    @Test
    fun withoutRippleSolidFillFallsBackToNormalValuesWhenPressedIsPartlyUnset() {
        val view = roundView(
            R.attr.rv_isRipple to "false",
            R.attr.rv_backgroundColor to "#00FF00",
            R.attr.rv_strokeColor to "#000000",
            R.attr.rv_strokeWidth to "2px",
            R.attr.rv_strokePressColor to "#FFFFFF"
        )
        val states = view.background as StateListDrawable
        assertEquals(Color.GREEN, states.drawableFor(normal)!!.color!!.defaultColor)
        // Only the pressed stroke is set: the pressed fill keeps the normal colour.
        assertEquals(Color.GREEN, states.drawableFor(pressed)!!.color!!.defaultColor)

        // With a fill colour and no pressed values, no pressed entry is added.
        val plain = roundView(R.attr.rv_isRipple to "false", R.attr.rv_backgroundColor to "#00FF00")
        assertEquals(1, (plain.background as StateListDrawable).stateCount)
    }

    @Test
    fun gradientUsesBothEndsAndPerCornerRadiiOverrideTheRadius() {
        val view = roundView(
            R.attr.rv_isRipple to "false",
            R.attr.rv_backgroundStartColor to "#FF0000",
            R.attr.rv_backgroundEndColor to "#0000FF",
            R.attr.rv_backgroundPressStartColor to "#000000",
            R.attr.rv_backgroundPressEndColor to "#FFFFFF",
            R.attr.rv_cornerRadius to "20px",
            R.attr.rv_cornerRadius_TL to "4px",
            R.attr.rv_cornerRadius_BR to "6px"
        )
        val states = view.background as StateListDrawable
        val shape = states.drawableFor(normal)!!
        // The two ends are drawn left to right.
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), shape.colors)
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, shape.orientation)
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. TL = 4
        // and BR = 6 are set, and the other corners are 0 instead of 20, so any per-corner value
        // replaces the overall radius for all four corners.
        assertArrayEquals(floatArrayOf(4f, 4f, 0f, 0f, 6f, 6f, 0f, 0f), shape.cornerRadii, 0f)
        // The pressed ends form their own gradient, black to white.
        assertArrayEquals(intArrayOf(Color.BLACK, Color.WHITE), states.drawableFor(pressed)!!.colors)

        // Only a pressed stroke set: with or without ripple, the pressed gradient keeps the normal ends.
        for (ripple in listOf("true", "false")) {
            // Runs once with the ripple on and once with it off.
            val stroked = roundView(
                R.attr.rv_isRipple to ripple,
                R.attr.rv_backgroundStartColor to "#FF0000",
                R.attr.rv_backgroundEndColor to "#0000FF",
                R.attr.rv_strokePressColor to "#000000"
            )
            assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), (stroked.background as StateListDrawable).drawableFor(pressed)!!.colors)
        }
    }

    @Test
    fun pressedTextColourKeepsTheNormalOne() {
        val view = roundView(R.attr.rv_textPressColor to "#FF0000")
        // setTextColor replaces the view's state list with plain blue.
        view.setTextColor(Color.BLUE)
        // A new helper's updateBackground() rebuilds the text colours, keeping the current blue as
        // the normal colour and adding red for pressed.
        RoundViewHelper(view, view.context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.rv_textPressColor, "#FF0000").build()).updateBackground()
        assertEquals(Color.BLUE, view.textColors.defaultColor)
        assertEquals(Color.RED, view.textColors.getColorForState(pressed, 0))
    }

    @Test
    fun progressDialogShowsItsMessageOrTheDefault() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val withMessage = ProgressDialogFragment.newInstance()
        // This overload takes a string resource id as the message, so the view shows the text of
        // R.string.app_name.
        withMessage.show(activity.supportFragmentManager, R.string.app_name)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("WiFi助手", withMessage.requireView().findViewById<TextView>(R.id.tvMessage).text)
        // The dialog cannot be cancelled.
        assertFalse(withMessage.isCancelable)
        withMessage.dismiss()

        val plain = ProgressDialogFragment.newInstance()
        // This is DialogFragment's show(manager, tag); with no message given, the dialog falls
        // back to user_loading_text.
        plain.show(activity.supportFragmentManager, "plain")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.user_loading_text),
            plain.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }

    @Test
    fun mobileNumbers() {
        // 11 digits starting with 13 are accepted; a 128 prefix, a length of 10 and null are each
        // rejected, with null returning false rather than throwing.
        assertTrue(ResourceUtilsKt.isMobileNumber("13812345678"))
        assertFalse(ResourceUtilsKt.isMobileNumber("12812345678"))
        assertFalse(ResourceUtilsKt.isMobileNumber("1381234567"))
        assertFalse(ResourceUtilsKt.isMobileNumber(null))
    }
}
