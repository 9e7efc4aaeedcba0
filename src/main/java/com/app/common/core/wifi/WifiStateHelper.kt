package com.app.common.core.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.lf.wf.efficiency.app.XLMyApplication

object WifiStateHelper {

    /**
     * Connected means Wi-Fi is on and the device is joined to a network (its network id is not -1).
     */
    fun getConnectionInfo(): WifiConnectionInfo {
        val manager = XLMyApplication.getContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = manager.connectionInfo
        val ssid = info?.ssid?.removeSurrounding("\"")?.removeSurrounding("<", ">")
        return WifiConnectionInfo(manager.isWifiEnabled && info != null && info.networkId != -1, ssid)
    }
}
