/*
 * Shows one finished speed test. initView wires the top bar and status bar, reads the record
 * passed under the "netspeetbean" extra, copies its fields into the layout's text views through
 * bindData, makes the back button close the screen and hands fl_container to loadGGNative.
 */
package com.lf.wf.efficiency.ui.netspeed

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.view.NumberAnimTextView
import java.io.Serializable
import com.app.common.core.util.TopBarHelper
import common.kit.app.core.db.netspeed.NetSpeedBean
import com.lf.wf.efficiency.ext.loadGGNative

class NetSpeedFinishActivity : XLBaseActivity() {
    override fun initFragment() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_netspeed_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mainTop = findViewById<LinearLayout>(R.id.rl_main_top)
        TopBarHelper.bindTo(this, mainTop)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        // The key must match the sender's spelling exactly, since any other key yields null.
        val bean = intent.getSerializableExtra("netspeetbean")
        bindData(bean)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        loadGGNative(findViewById<FrameLayout>(R.id.fl_container))
    }

    fun bindData(serializable: Serializable?) {
        // A missing extra arrives here as null, so the screen opens with the layout's own default
        // texts instead of crashing.
        if (serializable == null) {
            return
        }
        // This cast throws ClassCastException for any other Serializable type, so callers must put
        // a NetSpeedBean under this key.
        val netSpeedBean = serializable as NetSpeedBean
        findViewById<TextView>(R.id.tv_wifi_name).text = netSpeedBean.wifiName
        // The three speed values are plain strings from the record, set directly as text on
        // NumberAnimTextView views.
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = netSpeedBean.downSpeed
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = netSpeedBean.upSpeed
        findViewById<NumberAnimTextView>(R.id.tv_nds).text = netSpeedBean.nds
        findViewById<TextView>(R.id.tv_create_time).text = netSpeedBean.createTime
        findViewById<TextView>(R.id.tv_device_model).text = netSpeedBean.deviceModel
    }
}
