package com.talleto.wifi.wit.aide.vm

import androidx.lifecycle.ViewModel
import app.update.repository.WifiRepository

/** The splash screen's view model, over [WifiRepository]. */
class SplashViewModel(private val repository: WifiRepository) : ViewModel()
