/*
 * On confirm, calls prepareWifi and then switches Wi-Fi on through WifiManager, both inside the
 * hosting activity's loadFull block.
 */
package com.lf.wf.efficiency.ui.main

import android.content.Context
import android.net.wifi.WifiManager
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.ext.loadFull

class WifiOpenClickListener(private val fragment: WifiFragmentXL) :
    ClickUtils.ConfirmListener {

    override fun onConfirm() {
      fragment.requireActivity().loadFull {
        fragment.prepareWifi()
        val wm =
          fragment.context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // If the fragment has no context, wm is null and nothing is enabled.
        wm?.isWifiEnabled = true
      }
    }

  }
