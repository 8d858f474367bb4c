package com.talleto.wifi.wit.aide.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.finish.listener.FinishActivityListener
import app.widget.round.ItemViewFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talleto.wifi.wit.aide.R
import com.talleto.wifi.wit.aide.bean.FinishBean
import com.talleto.wifi.wit.aide.ui.base.BaseActivity
import com.talleto.wifi.wit.aide.ui.netspeed.NetSpeedActivity
import com.talleto.wifi.wit.aide.ui.tool.PhoneCoolingActivity

/**
 * Result screen every tool ends on: the result text it was handed and the other tools, each a
 * [FinishBean] whose itemId is the tool's index in [TOOLS]; a tap opens that tool.
 */
class FinishActivity : BaseActivity() {

    class Tool(val screen: Class<out Activity>, val title: Int, val subtitle: Int, val action: Int, val tag: Int)

    companion object {
        const val EXTRA_RESULT = "result"
        const val EXTRA_TOOL = "tool"
        const val TYPE_TOOL = 1

        const val PHONE_SPEED = 0
        const val NET_SPEED = 1
        const val SAFE = 2
        const val DEEP_CLEAR = 3
        const val COOLING = 4
        const val BATTERY = 5

        val TOOLS = listOf(
            Tool(PhoneSpeedActivity::class.java, R.string.tools_phone_speed, R.string.tools_phone_speed_sub, R.string.tools_phone_speed_go, R.string.tools_phone_speed_tag),
            Tool(NetSpeedActivity::class.java, R.string.tools_net_speed, R.string.tools_net_speed_sub, R.string.tools_net_speed_go, R.string.tools_net_speed_tag),
            Tool(SafeSpeedActivity::class.java, R.string.tools_safe, R.string.tools_safe_sub, R.string.tools_safe_go, R.string.tools_safe_tag),
            Tool(DeepClearActivity::class.java, R.string.tools_deep_clear, R.string.tools_deep_clear_sub, R.string.tools_deep_clear_go, R.string.tools_deep_clear_tag),
            Tool(PhoneCoolingActivity::class.java, R.string.tools_cooling, R.string.tools_cooling_sub, R.string.tools_cooling_go, R.string.tools_cooling_tag),
            Tool(BatteryOptActivity::class.java, R.string.tools_battery, R.string.tools_battery_sub, R.string.tools_battery_go, R.string.tools_battery_tag)
        )

        /** Opens the result screen for the tool at [tool] with its [result]. */
        fun start(context: Context, tool: Int, result: String) {
            context.startActivity(
                Intent(context, FinishActivity::class.java)
                    .putExtra(EXTRA_TOOL, tool)
                    .putExtra(EXTRA_RESULT, result)
            )
        }

        /** A tap on the list: opens the tool the tapped item stands for, in place of this screen. */
        @JvmStatic
        fun onItemClick(activity: FinishActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val bean = adapter.getItem(position) as FinishBean
            val tool = TOOLS[bean.itemId ?: return]
            activity.startActivity(Intent(activity, tool.screen))
            activity.finish()
        }
    }

    /** Binds each tool item into the slots [ItemViewFactory] names. */
    class ToolAdapter(private val factory: ItemViewFactory) : BaseQuickAdapter<FinishBean, BaseViewHolder>(0) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            createBaseViewHolder(factory.createItemView(parent))

        override fun convert(holder: BaseViewHolder, item: FinishBean) {
            val tool = TOOLS[item.itemId!!]
            (factory.getTitleView(holder) as TextView).setText(tool.title)
            (factory.getSubtitleView(holder) as TextView).setText(tool.subtitle)
            (factory.getActionView(holder) as TextView).setText(tool.action)
            (factory.getExtraView(holder) as TextView).setText(tool.tag)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_finish

    override fun initView(savedInstanceState: Bundle?) {
        initToolTop()
    }

    override fun initData() {
        val current = intent.getIntExtra(EXTRA_TOOL, -1)
        findViewById<TextView>(R.id.tv_title).setText(if (current in TOOLS.indices) TOOLS[current].title else R.string.tools_finish)
        findViewById<TextView>(R.id.tv_result).text = intent.getStringExtra(EXTRA_RESULT)
        val items = TOOLS.indices.filter { it != current }.map { FinishBean(TYPE_TOOL).apply { itemId = it } }
        val adapter = ToolAdapter(ItemViewFactory())
        adapter.setList(items)
        adapter.setOnItemClickListener(FinishActivityListener(this))
        val list = findViewById<RecyclerView>(R.id.rv_tools)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }
}
