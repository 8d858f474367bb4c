/*
 * Keeps the cursor at the end of the text: every selection change that lands elsewhere is moved
 * back to the end.
 */
package com.talleto.wifi.wit.aide.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText whose cursor always stays behind the last character.
 */
class LastInputEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // When the text is null, nothing happens.
        val end = text?.length ?: return
        // After setSelection(end) this runs again with both ends equal to end, so the check stops
        // the loop there.
        if (selStart != end || selEnd != end) setSelection(end)
    }
}
