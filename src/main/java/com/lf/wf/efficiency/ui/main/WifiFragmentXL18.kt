package com.lf.wf.efficiency.ui.main

import android.view.View
import app.toolkit.base.common.permission.PermissionUtils

class WifiFragmentXL18(private val fragment: WifiFragmentXL) : View.OnClickListener {


  /**
   * The clicked view is ignored. Location settings open through dePermission.
   */
  override fun onClick(v: View?) {
    PermissionUtils.dePermission(fragment.requireActivity()) {
      fragment.openLocationSettings()
    }
  }

}
