package com.talleto.wifi.wit.aide.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.theme.ThemeStore

/**
 * Every screen: the stored theme, then the layout from setLayoutId, then initView and initData.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeStore.getThemeResId())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
