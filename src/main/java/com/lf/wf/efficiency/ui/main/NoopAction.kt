package com.lf.wf.efficiency.ui.main

/**
 * Singleton callback with no effect, usable wherever () -> Unit is required.
 */
internal object NoopAction : () -> Unit {
    override fun invoke() {

    }
}
