/*
 * Both buttons report to the callback: confirm calls onConfirm and cancel calls onCancel, each
 * before the dialog closes. It extends BaseAlertDialog directly, so any Context can host it, not
 * only an Activity.
 */
package com.app.common.core.dialog

import android.content.Context
import android.widget.TextView
import app.wifi.ui.common.dialog.BaseAlertDialog
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.R

/**
 * Asks for the "modify system settings" permission that switching Wi-Fi on needs.
 */
class WriteSettingsDialog(context: Context) : BaseAlertDialog(context) {

    /**
     * While null, either button only dismisses. Closing by back or an outside touch calls neither
     * callback method.
     */
    private var callback: PermissionCallback? = null

    fun setOnPermissionClick(callback: PermissionCallback) {
        this.callback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_write_settings
    }

    override fun setupViews() {
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            callback?.onConfirm()
            dismiss()
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            callback?.onCancel()
            dismiss()
        }
    }

    abstract class PermissionCallback {
        abstract fun onConfirm()

        abstract fun onCancel()
    }
}
