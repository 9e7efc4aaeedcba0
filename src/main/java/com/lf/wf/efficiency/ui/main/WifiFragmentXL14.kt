package com.lf.wf.efficiency.ui.main

import android.content.Intent
import app.toolkit.base.common.helper.PermissionHelper
import app.toolkit.base.common.permission.PermissionUtils

class WifiFragmentXL14(private val fragment: WifiFragmentXL) :
    PermissionHelper.Callback {

    override fun onConfirm() {
      // The warning activity starts only inside dePermission's callback. Its result returns to the
      // fragment with request code 888.
      PermissionUtils.dePermission(fragment.requireActivity()) {
        val intent = Intent(fragment.requireActivity(), XLBatteryLifeWarnActivity::class.java)
        fragment.startActivityForResult(intent, 888)
      }
    }

  }
