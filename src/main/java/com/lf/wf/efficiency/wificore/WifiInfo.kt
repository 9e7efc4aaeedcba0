package com.lf.wf.efficiency.wificore

import com.app.common.core.wifi.WifiConnector

/**
 * One Wi-Fi network in range. password is a key known for it (null from a scan); strength is in
 * percent.
 */
class WifiInfo(
    var ssid: String?,
    var password: String?,
    var isConnected: Boolean,
    var strength: Int,
    var encryptionType: String?
) {

    fun connect() {
        WifiConnector.getInstance().connect(ssid, password)
    }
}
