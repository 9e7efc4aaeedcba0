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
     * first. Any other network is added first, with the key its security needs (createConfig).
     */
    fun connect(ssid: String?, pwd: String?) {
        if (ssid.isNullOrEmpty()) return
        val manager = manager
        val saved = findConfig(manager, ssid)
        val networkId = when {
            saved == null -> manager.addNetwork(createConfig(manager, ssid, pwd))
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

    /**
     * The security is read from the scan, as WifiScanner reads it: an open network takes no key (pwd
     * is not used), WEP takes pwd as its WEP key (hex digits as they are), any other network, or
     * one the scan does not hold, takes pwd as its WPA key, and none when pwd is empty.
     */
    private fun createConfig(manager: WifiManager, ssid: String, pwd: String?): WifiConfiguration {
        val security = manager.scanResults.orEmpty().firstOrNull { it.SSID == ssid }
            ?.let { WifiScanner.encryptionOf(it.capabilities) }
        val config = WifiConfiguration()
        config.SSID = "\"$ssid\""
        when {
            pwd.isNullOrEmpty() || security == WifiScanner.OPEN ->
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            security == "WEP" -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.wepKeys[0] = if (pwd.matches(Regex("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}"))) pwd else "\"$pwd\""
                config.wepTxKeyIndex = 0
            }
            else -> config.preSharedKey = "\"$pwd\""
        }
        return config
    }

    companion object {
        private val instance = WifiConnector()

        @JvmStatic
        fun getInstance(): WifiConnector = instance
    }
}
