/*
 * Shows a loading dialog whose message resource is set by show() before the view is built, with
 * user_loading_text as the fallback when none was set.
 */
package com.talleto.wifi.wit.aide.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.talleto.wifi.wit.aide.R

class ProgressDialogFragment : DialogFragment() {

    /**
     * Read in onViewCreated. Because it is a plain field and not an argument, it is not restored
     * after the fragment is recreated.
     */
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_progress_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvMessage).text =
            getString(messageResId ?: R.string.user_loading_text)
    }

    /**
     * Errors thrown by the fragment manager's show, such as committing after the state is saved,
     * are printed and not rethrown.
     */
    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        this.isCancelable = isCancelable
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
