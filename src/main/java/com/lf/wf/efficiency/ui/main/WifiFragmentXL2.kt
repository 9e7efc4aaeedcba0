package com.lf.wf.efficiency.ui.main

import android.content.Context
import android.net.wifi.WifiManager
import app.toolkit.base.common.helper.PermissionHelper
import app.toolkit.base.common.permission.PermissionUtils

class WifiFragmentXL2(private val fragment: WifiFragmentXL) :
    PermissionHelper.Callback {

    override fun onConfirm() {
      PermissionUtils.dePermission(fragment.requireActivity()) {
        fragment.prepareWifi()
        val wm =
          fragment.context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // context is null once the fragment is detached, so Wi-Fi is then left as it was.
        // prepareWifi() still runs.
        wm?.isWifiEnabled = true
      }
    }

  }
