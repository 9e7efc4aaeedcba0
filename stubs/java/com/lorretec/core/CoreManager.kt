// Plain stand-in for the outside ad SDK's core (com.lorretec.core): ads are off, no ad entry is
// found, and a config request reports that it has finished.
package com.lorretec.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lorretec.core.listener.NetCallBack

object CoreManager {
    private const val TAG = "CoreManager"

    // Position names only; the stand-in holds no ad ids.
    const val LUCK_SPLASH = "LUCK_SPLASH"
    const val LUCK_NATIVE = "LUCK_NATIVE"
    const val LUCK_FULLVIDEO = "LUCK_FULLVIDEO"

    fun getCoreAllIsShow(): Boolean = false

    fun isCoreTagApp(): Boolean = false

    /** No ad source is set up. */
    fun getCoreAppLuckSource(): Int = 0

    /** With ads off there is no entry for any position. */
    fun findCoreEntryByPositionId(id: String?): Any? = null

    /** Decodes nothing: the text is handed back as it came. */
    fun decode(s: String): String = s

    fun reportCoreAgreementClick() {
        Log.i(TAG, "agreement click (not reported: stand-in)")
    }

    /** Answers on the main thread, after the caller returns, like a network request would. */
    fun requestAllConfig(callBack: NetCallBack) {
        Handler(Looper.getMainLooper()).post { callBack.finish() }
    }

    fun deviceCoreActive() {
        Log.i(TAG, "device active (not reported: stand-in)")
    }

    fun isCoreMarker(): Boolean = false
}
