/*
 * Shows a battery status screen whose views are filled from two LiveData streams of a
 * BatteryViewModel. The charging-state observer rewrites the percent and charging-mode labels
 * using the level last stored by the battery-info observer. The battery-info observer refreshes
 * health, charge count, voltage, temperature and current. The two observers share the isCharging
 * and batteryLevel fields, and both are wired to the activity lifecycle in initView.
 */
package com.lf.wf.efficiency.ui.main

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.viewmodel.BatteryViewModel
import com.app.common.core.util.TopBarHelper
import com.app.common.core.util.SpUtils
import com.lf.wf.efficiency.ext.loadGGNative
import core.lib.common.util.model.ChargingState
import core.lib.common.util.model.BatteryInfo
import support.view.util.DrawableHelper

class XLBatteryHealthyActivity : XLBaseActivity() {
    private var isCharging = false
    /**
     * Starts at -1 so the first battery info always differs and fills the views; a charging state
     * arriving before it shows -1%.
     */
    private var batteryLevel = -1

    override fun getLayoutId(): Int = R.layout.activity_battery_healthy

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<ConstraintLayout>(R.id.rl_top)
        TopBarHelper.bindTo(this, rl_top)
        TopBarHelper.immerse(this)

        val batteryViewModel = ViewModelProviders.of(this).get<BatteryViewModel>(BatteryViewModel::class.java)

        batteryViewModel.chargingState().observe(this, object : Observer<ChargingState> {
            override fun onChanged(chargingState: ChargingState?) {
                // The non-null assertion throws if the stream ever emits null.
                isCharging = chargingState!!.isCharging()
                if (isCharging) {
                    // The percent label changes only when a charging state is emitted, so a later
                    // level change is not reflected here until the next charging-state update.
                    findViewById<TextView>(R.id.tv_percent).text = "正在充电：$batteryLevel%"
                    findViewById<TextView>(R.id.tv_charging_way).text = "充电中"
                } else {
                    findViewById<TextView>(R.id.tv_percent).text = "正在放电：$batteryLevel%"
                    findViewById<TextView>(R.id.tv_charging_way).text = "放电中"
                }
            }
        })
        batteryViewModel.batteryInfo().observe(this, object : Observer<BatteryInfo> {
            override fun onChanged(batteryInfo: BatteryInfo?) {
                // The whole refresh runs only when the level changes, so new health, voltage or
                // temperature values at the same level (for example 80 then 80) are not shown.
                if (batteryLevel != batteryInfo!!.getLevel()) {
                    batteryLevel = batteryInfo.getLevel()
                    // GOOD and COLD share the healthy background and icon but get different
                    // labels; every other health value, including unknown, falls to the poor
                    // branch.
                    if (batteryInfo.getHealth() == BatteryManager.BATTERY_HEALTH_GOOD) {
                        findViewById<TextView>(R.id.tv_health).text = "优秀"
                        findViewById<TextView>(R.id.tv_healthy_state).text = "优秀"
                        DrawableHelper.setBackgroundRes(findViewById<LinearLayout>(R.id.ll_health), R.drawable.bg_battery_healthy)
                        DrawableHelper.setImageRes(findViewById<ImageView>(R.id.iv_healthy), R.mipmap.battery_helthy)
                    } else if (batteryInfo.getHealth() == BatteryManager.BATTERY_HEALTH_COLD) {
                        findViewById<TextView>(R.id.tv_health).text = "良好"
                        findViewById<TextView>(R.id.tv_healthy_state).text = "良好"
                        DrawableHelper.setBackgroundRes(findViewById<LinearLayout>(R.id.ll_health), R.drawable.bg_battery_healthy)
                        DrawableHelper.setImageRes(findViewById<ImageView>(R.id.iv_healthy), R.mipmap.battery_helthy)
                    } else {
                        findViewById<TextView>(R.id.tv_health).text = "较差"
                        findViewById<TextView>(R.id.tv_healthy_state).text = "较差"
                        DrawableHelper.setBackgroundRes(findViewById<LinearLayout>(R.id.ll_health), R.drawable.bg_battery_unhealthy)
                        DrawableHelper.setImageRes(findViewById<ImageView>(R.id.iv_healthy), R.mipmap.battery_unhelthy)
                    }
                    // Shows the integer stored under this key followed by 次.
                    findViewById<TextView>(R.id.tv_charging_count).text = SpUtils.getInt("open_power_charging_count").toString() + "次"
                    findViewById<TextView>(R.id.tv_voltage).text = batteryInfo.getVoltage()
                    findViewById<TextView>(R.id.tv_temp).text = "${batteryInfo.getTemperature()}°C"

                    val manager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // CURRENT_NOW is in microamperes and its sign gives the direction;
                        // -1250000 becomes 1250mA, and integer division truncates 999 to 0.
                        var current = manager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                        findViewById<TextView>(R.id.tv_electricity).text = java.lang.Math.abs(current / 1000).toString() + "mA"
                    }
                }
            }
        })

        // Hands the container frame to loadGGNative.
        loadGGNative(findViewById<FrameLayout>(R.id.fl_a_container))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
