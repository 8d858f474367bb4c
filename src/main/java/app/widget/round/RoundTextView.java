package app.widget.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose background RoundViewHelper builds from the RoundTextView attributes: corners,
 * solid or gradient fill, stroke and the pressed variants.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RoundViewHelper(this, context, attrs).updateBackground();
    }
}
