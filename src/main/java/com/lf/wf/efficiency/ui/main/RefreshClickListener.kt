package com.lf.wf.efficiency.ui.main

import android.view.View
import com.lf.wf.efficiency.ext.loadFull

/**
 * Unlike the tap-guarded listeners, this runs on a plain click, without any guard.
 */
internal class RefreshClickListener(
    private val fragment: WifiFragmentXL
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = fragment.requireActivity()
        activity.loadFull(RefreshAction(fragment))
    }
}
