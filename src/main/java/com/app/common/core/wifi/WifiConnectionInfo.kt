package com.app.common.core.wifi

/**
 * ssid is shown without its quotes; an SSID the system hides reads "unknown ssid".
 */
data class WifiConnectionInfo(
    val isConnected: Boolean,
    val ssid: String?
)
