package com.lf.wf.efficiency.ui.main

/**
 * Callback that asks the fragment to register its Wi-Fi receiver if needed.
 */
internal class RefreshAction(
    private val fragment: WifiFragmentXL
) : () -> Unit {
    override fun invoke() {
        fragment.registerWifiReceiverIfNeeded()
    }
}
