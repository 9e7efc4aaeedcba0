// Plain stand-in for the outside ad SDK's result listener (com.lorretec.support.callback).
package com.lorretec.support.callback

abstract class LuckResultListener {
    /** Called when an ad has loaded; callers may chain to it with super.onSuccess(). */
    open fun onSuccess() {}

    /** Called when the ad is done (or, with ads off, at once). */
    abstract fun onFinish()
}
