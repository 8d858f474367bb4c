package com.talleto.wifi.wit.aide.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * A screen with a view model: initVM supplies it before the layout is built, startObserve
 * subscribes to it after.
 */
abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}
