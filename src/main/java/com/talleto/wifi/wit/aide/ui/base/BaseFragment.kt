package com.talleto.wifi.wit.aide.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Every tab: the layout from setLayoutResId, then initView and initData once the view exists.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    open fun initData() {}

    /** Looks a view up in this fragment's view; subclasses may cache the result. */
    open fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    open fun `_$_clearFindViewByIdCache`() {}
}
