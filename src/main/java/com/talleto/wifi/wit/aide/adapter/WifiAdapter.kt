/*
 * Binds each WifiInfo of the scan list into an item_wifi_list row and routes taps to
 * WifiDetailActivity. BaseQuickAdapter calls convert for each shown row, and the click listener,
 * set once at construction, reads the tapped item back by its position.
 */
package com.talleto.wifi.wit.aide.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.ui.home.WifiDetailActivity
import com.talleto.wifi.wit.aide.wificore.info.WifiInfo

/**
 * The scan list of the Wi-Fi tab: name, strength and a lock for a secured network; a tap opens the
 * network's detail.
 */
class WifiAdapter(private val activity: Activity) :
    BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.item_wifi_list) {

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                // The whole WifiInfo goes as a Parcelable under "wifi_info", so WifiDetailActivity
                // has to read it with that key.
                bundle.putParcelable("wifi_info", getItem(position))
                activity.startActivity(Intent(activity, WifiDetailActivity::class.java).putExtras(bundle))
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        // Strength is shown as given with a percent sign, so 72 becomes "72%"; the lock icon is
        // gone for a network that is not encrypted.
        holder.setText(R.id.tv_item_wifi_name, item.ssid)
            .setText(R.id.tv_item_wifi_strength, "${item.strength}%")
            .setGone(R.id.iv_item_wifi_lock, !item.isEncrypted)
    }
}
