package com.app.common.core.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.lf.wf.efficiency.wificore.WifiInfo

/**
 * Scans for Wi-Fi networks and tells the last registered callback. One receiver is kept on the
 * application context: it passes on each finished scan, starts a scan when Wi-Fi comes on and
 * reports Wi-Fi going off.
 */
object WifiScanner {

    /** The encryption type of a network without a key. */
    const val OPEN = "无加密"

    private var callback: WifiScanCallback? = null
    private var receiverContext: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                if (manager.isWifiEnabled) callback?.onScanResultsUpdated(readResults(manager))
                return
            }
            when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                WifiManager.WIFI_STATE_ENABLED -> manager.startScan()
                WifiManager.WIFI_STATE_DISABLED -> callback?.onWifiDisabled()
            }
        }
    }

    /**
     * Wi-Fi off is reported at once. Otherwise the results the system already holds are passed on
     * at once and a new scan is started; its results follow through the receiver.
     */
    fun register(context: Context, callback: WifiScanCallback) {
        this.callback = callback
        val appContext = context.applicationContext
        if (receiverContext !== appContext) {
            val filter = IntentFilter()
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            appContext.registerReceiver(receiver, filter)
            receiverContext = appContext
        }
        val manager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!manager.isWifiEnabled) {
            callback.onWifiDisabled()
            return
        }
        callback.onScanResultsUpdated(readResults(manager))
        manager.startScan()
    }

    /** Forgets [callback] when results go to it, so that no scan reaches a screen that is gone. */
    fun unregister(callback: WifiScanCallback) {
        if (this.callback === callback) this.callback = null
    }

    /**
     * Hidden networks (empty SSID) are left out; of several access points with one SSID the
     * strongest stays.
     */
    private fun readResults(manager: WifiManager): MutableList<WifiInfo> {
        val connection = WifiStateHelper.getConnectionInfo()
        return manager.scanResults.orEmpty()
            .filter { !it.SSID.isNullOrEmpty() }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }
            .map {
                WifiInfo(
                    ssid = it.SSID,
                    password = null,
                    isConnected = connection.isConnected && connection.ssid == it.SSID,
                    strength = strengthOf(it.level),
                    encryptionType = encryptionOf(it.capabilities)
                )
            }
            .toMutableList()
    }

    /** -100 dBm or weaker is 0 %, -50 dBm or stronger is 100 %. */
    private fun strengthOf(rssi: Int): Int = ((rssi + 100) * 2).coerceIn(0, 100)

    internal fun encryptionOf(capabilities: String?): String {
        val caps = capabilities.orEmpty()
        return when {
            caps.contains("SAE") -> "WPA3"
            caps.contains("WPA2") || caps.contains("RSN") -> "WPA2"
            caps.contains("WPA") -> "WPA"
            caps.contains("WEP") -> "WEP"
            else -> OPEN
        }
    }
}
