package com.lf.wf.efficiency.ui.main

import app.common.base.base.helper.ActivityLauncher
import app.common.base.base.util.PasswordDialog

/**
 * Starts the speed-up action through ActivityLauncher only after the password dialog is confirmed.
 */
internal class SpeedUpClickListener(
    private val fragment: WifiFragmentXL
) : PasswordDialog.PasswordListener {
    override fun onConfirm() {
        val activity = fragment.requireActivity()
        ActivityLauncher.show(activity, SpeedUpStartAction(fragment))
    }
}
