package com.lf.wf.efficiency.ui.main

import com.lf.wf.efficiency.ext.loadFull
import com.app.common.core.util.ClickUtils

/**
 * Starts the speed-up action through loadFull (the ad gate) only after a guarded tap.
 */
internal class SpeedUpClickListener(
    private val fragment: WifiFragmentXL
) : ClickUtils.ConfirmListener {
    override fun onConfirm() {
        val activity = fragment.requireActivity()
        activity.loadFull(SpeedUpStartAction(fragment))
    }
}
