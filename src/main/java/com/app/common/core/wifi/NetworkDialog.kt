/*
 * Takes a nullable Context but requires it, so a null context throws IllegalArgumentException at
 * construction. Confirm runs the callback and then closes; cancel only closes.
 */
package com.app.common.core.wifi

import android.content.Context
import android.widget.TextView
import app.wifi.ui.common.dialog.BaseAlertDialog
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.R

/**
 * Shown while Wi-Fi is being switched on; confirming asks for the networks nearby.
 */
class NetworkDialog(context: Context?, private val callback: NetworkCallback) :
    BaseAlertDialog(requireNotNull(context)) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_network
    }

    override fun setupViews() {
        // The callback is a constructor argument, so unlike the setter-based dialogs there is no
        // null case.
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            callback.onConfirm()
            dismiss()
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
    }
}
