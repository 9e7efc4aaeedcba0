package com.lf.wf.efficiency.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.toolkit.base.common.model.PowerState
import com.lf.wf.efficiency.app.XLMyApplication
import core.lib.common.util.model.ChargingState
import core.lib.common.util.model.BatteryInfo
import java.util.Locale

/**
 * Follows the system battery broadcast: the charging state, the battery info (level, health,
 * voltage, temperature) and the power source.
 */
class BatteryViewModel : ViewModel() {

    private val charging = MutableLiveData<ChargingState>()
    private val info = MutableLiveData<BatteryInfo>()
    private val power = MutableLiveData<PowerState>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale
            val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
            val voltage = String.format(Locale.US, "%.2fV", intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f)
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
            // Posted, so a page that registers its observers now gets these once it has started;
            // info first, so a charging observer that shows the level sees the new one.
            info.postValue(BatteryInfo(level, health, voltage, temperature))
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            charging.postValue(ChargingState(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL))
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            if (power.value?.value != plugged) {
                power.value = PowerState(plugged)
            }
        }
    }

    init {
        XLMyApplication.getContext().registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun chargingState(): LiveData<ChargingState> = charging

    fun batteryInfo(): LiveData<BatteryInfo> = info

    fun powerState(): LiveData<PowerState> = power

    override fun onCleared() {
        XLMyApplication.getContext().unregisterReceiver(receiver)
    }
}
