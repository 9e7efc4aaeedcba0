/*
 * Opens MineActivityXL from the fragment's host activity with no extras, as a no-argument callback
 * that can be passed to loadFull.
 */
package com.lf.wf.efficiency.ui.main

import androidx.fragment.app.Fragment
import com.lf.wf.efficiency.ui.mine.MineActivityXL
import org.jetbrains.anko.internals.AnkoInternals

internal class MineStartAction(
    private val fragment: Fragment
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        AnkoInternals.internalStartActivity(activity, MineActivityXL::class.java, arrayOf())
    }
}
