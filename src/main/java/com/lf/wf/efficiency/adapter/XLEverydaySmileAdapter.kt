/*
 * Binds each SmileBean to one item_everyday_smile row and shows only its content; the other fields
 * are not shown.
 */
package com.lf.wf.efficiency.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.bean.SmileBean

/**
 * Rows of the everyday jokes ("每日一笑"): each shows its joke.
 */
class XLEverydaySmileAdapter(context: Context) :
    BaseQuickAdapter<SmileBean, BaseViewHolder>(R.layout.item_everyday_smile) {

    /**
     * A null content leaves the row's text empty.
     */
    override fun convert(holder: BaseViewHolder, item: SmileBean) {
        holder.setText(R.id.tv_smile_content, item.content)
    }
}
