package com.lf.wf.efficiency.ui.main

import android.content.Context
import android.net.wifi.WifiManager

class WifiFragmentXL4_1(private val i: WifiFragmentXL4) : () -> Unit {

    /**
     * Same steps as WifiFragmentXL2.onConfirm, without the loadFull wrapper.
     */
    override operator fun invoke() {
      i.fragment.prepareWifi()
      val wm =
        i.fragment.context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
      wm?.isWifiEnabled = true
    }
  }
