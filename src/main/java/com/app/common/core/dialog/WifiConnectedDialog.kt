/*
 * Confirm runs the callback before dismiss(), so the callback still sees the dialog open; cancel
 * only closes. ClickUtils keeps one timestamp for every guarded view, so a tap right after any
 * other guarded tap is ignored.
 */
package com.app.common.core.dialog

import android.app.Activity
import android.widget.TextView
import app.wifi.ui.common.dialog.BaseDialog
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.R

/**
 * Tells that the network is already connected; confirming goes on to the system Wi-Fi settings.
 */
class WifiConnectedDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Stays null until setOnConfirmClick and is read at tap time.
     */
    private var callback: ConfirmCallback? = null

    fun setOnConfirmClick(callback: ConfirmCallback) {
        this.callback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wifi_connected
    }

    override fun setupViews() {
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            callback?.onConfirm()
            dismiss()
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
    }

    abstract class ConfirmCallback {
        abstract fun onConfirm()
    }
}
