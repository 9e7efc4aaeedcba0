/*
 * Each row shows the SSID, the signal percentage and a state text, and hides the lock icon for
 * open networks. Its detail button opens WifiDetailActivityXL with the item.
 */
package com.lf.wf.efficiency.adapter

import android.app.Activity
import android.widget.TextView
import com.app.common.core.util.ClickUtils
import com.app.common.core.wifi.OnWifiStateListener
import com.app.common.core.wifi.WifiScanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.main.WifiDetailActivityXL
import com.lf.wf.efficiency.wificore.WifiInfo

/**
 * Rows of Wi-Fi networks. type 1 lists the networks nearby, type 2 the saved ones. A row's "详情"
 * opens the detail screen, which reports its connect result to listener.
 */
class XLWifiAdapter(
    private val activity: Activity,
    private val type: Int,
    private val listener: OnWifiStateListener
) : BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.item_wifi) {

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.tv_item_ssid, item.ssid)
            .setText(R.id.tv_item_strength, "信号 ${item.strength}%")
            .setText(R.id.tv_item_state, stateOf(item))
            .setGone(R.id.iv_item_lock, item.encryptionType == WifiScanner.OPEN)
        // The click listener is set anew on each bind, so a recycled row opens the item it now
        // shows.
        ClickUtils.setOnClick(holder.getView<TextView>(R.id.tv_item_detail)) {
            WifiDetailActivityXL.start(activity, item, listener)
        }
    }

    /**
     * Connection wins over type: a connected network reads 已连接 in both lists. Otherwise type 2
     * reads 已保存, and any other type shows the encryption type, such as WPA2.
     */
    private fun stateOf(item: WifiInfo): String? {
        return when {
            item.isConnected -> "已连接"
            type == 2 -> "已保存"
            else -> item.encryptionType
        }
    }
}
