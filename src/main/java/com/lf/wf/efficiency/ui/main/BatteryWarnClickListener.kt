package com.lf.wf.efficiency.ui.main

import android.content.Intent
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.ext.loadFull

class BatteryWarnClickListener(private val fragment: WifiFragmentXL) :
    ClickUtils.ConfirmListener {

    override fun onConfirm() {
      // The warning activity starts only inside loadFull's callback. Its result returns to the
      // fragment with request code 888.
      fragment.requireActivity().loadFull {
        val intent = Intent(fragment.requireActivity(), XLBatteryLifeWarnActivity::class.java)
        fragment.startActivityForResult(intent, 888)
      }
    }

  }
