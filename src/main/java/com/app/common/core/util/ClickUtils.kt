package com.app.common.core.util

import android.os.SystemClock
import android.view.View

/**
 * Click handling guarded against double taps: a second tap within 500 ms of the last one is ignored.
 */
object ClickUtils {

    fun interface ConfirmListener {
        fun onConfirm()
    }

    private const val INTERVAL = 500L
    private var lastClick = -INTERVAL

    fun setOnClick(view: View, listener: ConfirmListener) {
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= INTERVAL) {
                lastClick = now
                listener.onConfirm()
            }
        }
    }
}
