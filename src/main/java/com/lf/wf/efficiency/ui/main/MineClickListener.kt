package com.lf.wf.efficiency.ui.main

import app.common.base.base.helper.ActivityLauncher
import app.common.base.base.util.PasswordDialog

/**
 * When the password is confirmed, passes MineStartAction to ActivityLauncher with the host
 * activity.
 */
internal class MineClickListener(private val fragment: WifiFragmentXL) : PasswordDialog.PasswordListener {
    override fun onConfirm() {
        val activity = fragment.requireActivity()
        ActivityLauncher.show(activity, MineStartAction(fragment))
    }
}
