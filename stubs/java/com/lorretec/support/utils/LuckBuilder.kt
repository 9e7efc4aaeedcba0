// Plain stand-in for the outside ad SDK's ad builder (com.lorretec.support.utils): ads are off, so a
// started builder shows nothing and reports onFinish() to its listener at once.
package com.lorretec.support.utils

import android.app.Activity
import android.view.ViewGroup
import com.lorretec.support.callback.LuckResultListener

class LuckBuilder private constructor(private val listener: LuckResultListener?) {

    fun start() {
        listener?.onFinish()
    }

    /** Preload, container and type change nothing while ads are off. */
    class Builder(activity: Activity, entry: Any?) {
        private var listener: LuckResultListener? = null

        fun addPreload(preload: Boolean): Builder = this

        fun addContainer(container: ViewGroup?): Builder = this

        fun addType(type: Int): Builder = this

        fun addLuckResultListener(listener: LuckResultListener): Builder {
            this.listener = listener
            return this
        }

        fun builder(): LuckBuilder = LuckBuilder(listener)
    }
}
