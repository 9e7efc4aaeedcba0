package com.app.common.core.wifi

import android.content.Context
import android.net.wifi.WifiManager
import com.lf.wf.efficiency.app.XLMyApplication

object WifiUtils {

    /**
     * The SSID as the system gives it, in double quotes (for example "\"Home\""); empty when none.
     */
    fun getCurrentSsid(): String {
        val manager = XLMyApplication.getContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        return manager.connectionInfo?.ssid ?: ""
    }

    /**
     * The system keeps the address with its first byte lowest, so 0x04030201 reads 1.2.3.4.
     */
    fun intToIp(ip: Int): String {
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    }
}
