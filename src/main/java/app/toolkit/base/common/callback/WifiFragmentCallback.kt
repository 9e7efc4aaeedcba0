package app.toolkit.base.common.callback

import com.lf.wf.efficiency.wificore.WifiInfo

/**
 * What the Wi-Fi home screen is told about the lists and the Wi-Fi state.
 */
interface WifiFragmentCallback {
    fun onRefreshRequested()

    fun showNoLocationView()

    fun onWifiStateChanged(wifiEnabled: Boolean)

    fun onWifiListLoaded(list: List<WifiInfo>?)
}
