/*
 * Adds Activity extensions that start LuckBuilder loads only when both CoreManager checks,
 * getCoreAllIsShow and isCoreTagApp, pass, plus a click helper typed to the view. loadFull runs
 * its callback once the load finishes, or at once when a check fails, so callers can chain the
 * next step on it.
 */
package com.lf.wf.efficiency.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.lorretec.core.CoreManager
import com.lorretec.support.callback.LuckResultListener
import com.lorretec.support.utils.LuckBuilder

fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

fun Activity.loadGGNative(viewGroup: ViewGroup, type: Int = 0) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        LuckBuilder.Builder(this, CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_NATIVE)))
            .addPreload(true)
            .addContainer(viewGroup)
            .addType(type)
            .builder().start()
    }
}

fun Activity.loadFull(callback: (() -> Unit)?) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        // When getCoreAppLuckSource returns 7, a null entry is passed instead of looking one up by
        // position id.
        LuckBuilder.Builder(this, if (CoreManager.getCoreAppLuckSource() == 7) null else CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_FULLVIDEO)))
            .addPreload(true)
            .addLuckResultListener(object : LuckResultListener() {
                override fun onFinish() {
                    callback?.invoke()
                }
            })
            .builder().start()
    } else {
        callback?.invoke()
    }
}

fun Activity.loadInter(callback: (() -> Unit)?) {
    // Runs the callback straight away and starts no load.
    callback?.invoke()
}
