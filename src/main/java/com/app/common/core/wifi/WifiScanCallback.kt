package com.app.common.core.wifi

import com.lf.wf.efficiency.wificore.WifiInfo

abstract class WifiScanCallback {

    /** The networks in range, strongest first, one entry per SSID. */
    abstract fun onScanResultsUpdated(list: MutableList<WifiInfo>)

    abstract fun onWifiDisabled()
}
