package com.app.common.core.wifi

/**
 * Told when a connect attempt ends: status is "CONNECTED" or "DISCONNECTED".
 */
interface OnWifiStateListener {
    fun onWifiStateChanged(status: String, ssid: String)
}
