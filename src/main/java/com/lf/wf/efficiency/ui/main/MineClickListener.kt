package com.lf.wf.efficiency.ui.main

import com.lf.wf.efficiency.ext.loadFull
import com.app.common.core.util.ClickUtils

/**
 * When the password is confirmed, passes MineStartAction to ActivityLauncher with the host
 * activity.
 */
internal class MineClickListener(private val fragment: WifiFragmentXL) : ClickUtils.ConfirmListener {
    override fun onConfirm() {
        val activity = fragment.requireActivity()
        activity.loadFull(MineStartAction(fragment))
    }
}
