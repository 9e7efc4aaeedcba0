package com.lf.wf.efficiency.ui.main

import androidx.lifecycle.Observer
import com.app.common.core.util.SpUtils
import app.toolkit.base.common.model.PasswordListener

object WifiFragmentXL25 : Observer<PasswordListener> {

    override fun onChanged(it: PasswordListener) {
      // Stores the current wall-clock time in milliseconds along with the listener's value.
      SpUtils.put("power_state_time", System.currentTimeMillis())
      SpUtils.put("power_state", it.value)
    }

  }
