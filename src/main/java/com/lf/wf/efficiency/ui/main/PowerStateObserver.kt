package com.lf.wf.efficiency.ui.main

import androidx.lifecycle.Observer
import com.app.common.core.util.SpUtils
import app.toolkit.base.common.model.PowerState

object PowerStateObserver : Observer<PowerState> {

    override fun onChanged(it: PowerState) {
      // Stores the current wall-clock time in milliseconds along with the power state's value.
      SpUtils.put("power_state_time", System.currentTimeMillis())
      SpUtils.put("power_state", it.value)
    }

  }
