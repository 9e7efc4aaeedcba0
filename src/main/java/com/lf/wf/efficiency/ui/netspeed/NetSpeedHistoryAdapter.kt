/*
 * Binds each NetSpeedBean in the history list to an item_his_netspeed row. It copies the record's
 * time, upload, download and nds strings into text views, and rows receive their data only through
 * setList.
 */
package com.lf.wf.efficiency.ui.netspeed

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.efficiency.R
import common.kit.app.core.db.netspeed.NetSpeedBean

class NetSpeedHistoryAdapter(activity: Activity) : BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_his_netspeed, null) {
    override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
        holder.setText(R.id.tv_create_time, item.createTime)
        holder.setText(R.id.tv_up_speed, item.upSpeed)
        holder.setText(R.id.tv_down_speed, item.downSpeed)
        holder.setText(R.id.tv_nds, item.nds)
    }
}
