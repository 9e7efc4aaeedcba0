/*
 * Shows a battery life warning screen with a native ad and a check button that leads to the
 * battery health screen. initView sets two stored flags, fits the top bar and wires the back icon.
 * The check tap goes through ClickUtils' confirm listener and loadFull before the next screen
 * opens.
 */
package com.lf.wf.efficiency.ui.main

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity

import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.ext.loadGGNative
import com.app.common.core.util.TopBarHelper

class XLBatteryLifeWarnActivity : XLBaseActivity() {
    
    override fun getLayoutId(): Int = R.layout.activity_battery_life_warn

    override fun initAd() {
        val adContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        loadGGNative(adContainer)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written true on every opening; XLChargingPowerActivity writes the same
        // pair in its initView.
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        val rl_top = findViewById<ConstraintLayout>(R.id.rl_top)
        TopBarHelper.bindTo(this, rl_top)
        TopBarHelper.immerse(this)
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }

        val tvCheck = findViewById<TextView>(R.id.tv_jiance)

        // Battery health screen opens when tvCheck is tapped.
        ClickUtils.setOnClick(tvCheck, object : ClickUtils.ConfirmListener {

            override fun onConfirm() {
                // 回调结束后跳转到电池健康页
                this@XLBatteryLifeWarnActivity.loadFull {
                    // Runs only when loadFull invokes its block. Calling finish() drops this
                    // warning screen, so going back from the health screen does not return here.
                    startActivity(Intent(this@XLBatteryLifeWarnActivity, XLBatteryHealthyActivity::class.java))
                    finish()
                }
            }
        })
        
    }
}
