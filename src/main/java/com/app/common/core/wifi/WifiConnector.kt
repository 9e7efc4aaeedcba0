package com.app.common.core.wifi

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.lf.wf.efficiency.app.XLMyApplication

/**
 * Joins networks through the system's Wi-Fi configurations. The outcome arrives as the system's
 * network state broadcasts.
 */
class WifiConnector private constructor() {

    private val manager: WifiManager
        get() = XLMyApplication.getContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * A network configured on the device is joined as configured; a non-empty pwd replaces its key
     * first. Any other network is added first: with pwd as its WPA key, or open when pwd is empty.
     */
    fun connect(ssid: String?, pwd: String?) {
        if (ssid.isNullOrEmpty()) return
        val manager = manager
        val saved = findConfig(manager, ssid)
        val networkId = when {
            saved == null -> manager.addNetwork(createConfig(ssid, pwd))
            pwd.isNullOrEmpty() -> saved.networkId
            else -> {
                saved.preSharedKey = "\"$pwd\""
                manager.updateNetwork(saved)
            }
        }
        if (networkId == -1) return
        manager.enableNetwork(networkId, true)
        manager.reconnect()
    }

    /**
     * Joins with the password the user typed; without one, with pwd.
     */
    fun connect(ssid: String?, pwd: String?, password: String?) {
        connect(ssid, if (password.isNullOrEmpty()) pwd else password)
    }

    /**
     * Stops the failed network from being tried again. With forget, and no key known for it
     * (pwd), its configuration is removed, so the next attempt asks for a password; otherwise it
     * is only disabled.
     */
    fun handleConnectFailure(ssid: String?, pwd: String?, forget: Boolean) {
        val manager = manager
        val saved = findConfig(manager, ssid) ?: return
        if (forget && pwd.isNullOrEmpty()) {
            manager.removeNetwork(saved.networkId)
        } else {
            manager.disableNetwork(saved.networkId)
        }
        manager.saveConfiguration()
    }

    /** Configured SSIDs are kept in double quotes. */
    private fun findConfig(manager: WifiManager, ssid: String?): WifiConfiguration? {
        return manager.configuredNetworks.orEmpty().firstOrNull { it.SSID?.replace("\"", "") == ssid }
    }

    private fun createConfig(ssid: String, pwd: String?): WifiConfiguration {
        val config = WifiConfiguration()
        config.SSID = "\"$ssid\""
        if (pwd.isNullOrEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            config.preSharedKey = "\"$pwd\""
        }
        return config
    }

    companion object {
        private val instance = WifiConnector()

        @JvmStatic
        fun getInstance(): WifiConnector = instance
    }
}
