package com.lf.wf.efficiency.ui.main

import android.view.View
import com.lf.wf.efficiency.ext.loadFull

class LocationPermissionClickListener(private val fragment: WifiFragmentXL) : View.OnClickListener {


  /**
   * The clicked view is ignored. Location settings open through loadFull.
   */
  override fun onClick(v: View?) {
    fragment.requireActivity().loadFull {
      fragment.requestLocationPermission()
    }
  }

}
