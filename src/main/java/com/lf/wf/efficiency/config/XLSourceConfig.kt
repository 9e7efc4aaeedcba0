package com.lf.wf.efficiency.config

import com.app.common.core.util.SpUtils

/**
 * The app's settings, kept in the key-value store.
 */
class XLSourceConfig private constructor() {

    /** Phone speed-up figure shown by the speed-up screen. */
    var value: Int
        get() = SpUtils.getInt("source_value").takeIf { it > 0 } ?: 35
        set(value) = SpUtils.put("source_value", value)

    /** Average of the last speed test. */
    var average: Float
        get() = SpUtils.getString("source_average")?.toFloatOrNull() ?: 0f
        set(value) = SpUtils.put("source_average", value.toString())

    /** Name of the connected Wi-Fi. */
    var wifiName: String?
        get() = SpUtils.getString("source_wifi_name")
        set(value) = SpUtils.put("source_wifi_name", value)

    fun saveChargingTime(time: Float) {
        SpUtils.put("source_charging_time", time.toString())
    }

    fun isEnabled(): Boolean = SpUtils.getBoolean("source_enabled")

    fun setEnabled(enabled: Boolean) {
        SpUtils.put("source_enabled", enabled)
    }

    companion object {
        private val instance = XLSourceConfig()

        @JvmStatic
        fun getInstance(): XLSourceConfig = instance
    }
}
