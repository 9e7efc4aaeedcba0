package com.lf.wf.efficiency.ui.main

import com.lf.wf.efficiency.ext.loadFull
import com.app.common.core.util.ClickUtils

/**
 * On a guarded tap, runs MineStartAction through loadFull (the full-screen ad gate) with the
 * host activity.
 */
internal class MineClickListener(private val fragment: WifiFragmentXL) : ClickUtils.ConfirmListener {
    override fun onConfirm() {
        val activity = fragment.requireActivity()
        activity.loadFull(MineStartAction(fragment))
    }
}
