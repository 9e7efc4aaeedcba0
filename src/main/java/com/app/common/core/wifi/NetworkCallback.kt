/*
 * NetworkDialog runs this when its confirm button is tapped, before it closes.
 */
package com.app.common.core.wifi

abstract class NetworkCallback {
    abstract fun onConfirm()
}
