/*
 * A no-argument function object that readies the Wi-Fi fragment and then asks the system to turn
 * Wi-Fi on.
 */
package com.lf.wf.efficiency.ui.main

import android.content.Context
import android.net.wifi.WifiManager

class WifiOpenAction(private val fragment: WifiFragmentXL) : () -> Unit {

    /**
     * Same steps as WifiOpenClickListener.onConfirm, without the loadFull wrapper.
     */
    override operator fun invoke() {
      fragment.prepareWifi()
      // context is null once the fragment is detached, and then only prepareWifi runs.
      val wm =
        fragment.context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
      wm?.isWifiEnabled = true
    }
  }
