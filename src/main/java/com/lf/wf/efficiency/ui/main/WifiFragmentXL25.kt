package com.lf.wf.efficiency.ui.main

import androidx.lifecycle.Observer
import app.toolkit.base.common.helper.SettingsStore
import app.toolkit.base.common.model.PasswordListener

object WifiFragmentXL25 : Observer<PasswordListener> {

    override fun onChanged(it: PasswordListener) {
      // Stores the current wall-clock time in milliseconds along with the listener's value.
      SettingsStore.saveTime(System.currentTimeMillis(), it.value)
    }

  }
