/*
 * Confirm tells the listener and then closes the dialog, while cancel only closes it. Both taps go
 * through ClickUtils, so a tap within 500 ms of any other guarded tap is dropped.
 */
package app.core.shared.shared.data.speed

import android.app.Activity
import android.widget.TextView
import app.wifi.ui.common.dialog.BaseDialog
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.R

/**
 * Asks before all speed test records are cleared.
 */
class DeleteConfirmDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Read when confirm is tapped, so setListener may come before or after show; while it is null,
     * confirm only closes.
     */
    private var listener: ResultListener? = null

    fun setListener(listener: ResultListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_confirm
    }

    override fun setupViews() {
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_confirm)) {
            listener?.onConfirm()
            dismiss()
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
    }

    interface ResultListener {
        fun onConfirm()
    }
}
