/*
 * Shows live charging progress from BatteryViewModel. chargingState closes the screen once
 * charging stops. batteryInfo updates the percent label, the wave gauge and an estimate of the
 * time left. Every exit path sets result code 401 before finishing. Each opening also increments a
 * stored count.
 */
package com.lf.wf.efficiency.ui.main

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.view.WaveProgress
import com.lf.wf.efficiency.viewmodel.BatteryViewModel

import com.app.common.core.util.SpUtils
import com.app.common.core.util.TopBarHelper
import com.lf.wf.efficiency.config.XLSourceConfig

import kotlin.math.abs

class XLChargingPowerActivity : XLBaseActivity() {

    /**
     * Result 401 is set before finish() so the caller receives it, matching the back icon and the
     * charging-stopped path.
     */
    override fun onBackPressed() {
        setResult(401, Intent())
        finish()
        super.onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.activity_charging_power

    override fun initAd() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            setResult(401, Intent())
            finish()
        }
        val rl_battery = findViewById<RelativeLayout>(R.id.rl_battery)
        TopBarHelper.bindTo(this, rl_battery)
        SpUtils.put("open_power_charging_count", SpUtils.getInt("open_power_charging_count") + 1)
        val model = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        model.chargingState().observe(this, Observer {
            // 充电状态改变
            if (!it.isCharging) {
                setResult(401, Intent())
                finish()
            }
        })
        model.batteryInfo().observe(this, Observer {
            val level = it.level
            findViewById<TextView>(R.id.tv_electricity).text = it.level.toString() + "%"
            findViewById<WaveProgress>(R.id.main_wp).value = it.level
            findViewById<WaveProgress>(R.id.main_wp).maxValue = 100f
            // At 100 there is nothing left to estimate, so the time label is hidden and the tip
            // shows the full-charge text.
            if (level != 100) {
                // 剩余充电时间 = (100 – 当前电量 ) * (充电时间 / 充电百分比 )
                val remainingTime = (100 - level) * 10f / 60
                val humanTime = SpannableString(formatTime(remainingTime, 0))
                val chineseXiao = "小"
                val chineseShi = "时"
                val chineseFen = "分"
                val chineseZhong = "钟"
                // The ranges run from the first unit character to one past the second, so each
                // two-character unit is drawn at 14dp and the numbers keep the view's size.
                // indexOf always finds both units, because formatTime always emits them.
                humanTime.setSpan(
                    AbsoluteSizeSpan(14, true),
                    humanTime.indexOf(chineseXiao),
                    humanTime.indexOf(chineseShi) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                humanTime.setSpan(
                    AbsoluteSizeSpan(14, true),
                    humanTime.indexOf(chineseFen),
                    humanTime.indexOf(chineseZhong) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_available_time).text = humanTime
                findViewById<TextView>(R.id.tv_available_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).text = "充电预估"
            } else {
                findViewById<TextView>(R.id.tv_available_time).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tip).text = "已充满"
            }
        })
    }

    /**
     * The whole part of time gives hours, and the fraction times 60, truncated, gives minutes (2.5
     * → 2 and 30). Only type 1 also saves the time through XLSourceConfig; this class calls it
     * with 0.
     */
    private fun formatTime(time: Float, type: Int): String {
        val hour = time.toInt()
        val minute = ((time - hour) * 60).toInt()
        if (type == 1) {
            //保存该时长
            XLSourceConfig.getInstance().saveChargingTime(time)
        }
        return "${abs(hour)}小时${abs(minute)}分钟"
    }
}
