package com.talleto.wifi.wit.aide.dialog

import android.content.Context
import android.app.Dialog

/** The home screen's dialog that MainActivity holds (set/get only). */
class HomeDialog2(context: Context) : Dialog(context)
