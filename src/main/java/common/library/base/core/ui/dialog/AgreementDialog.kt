/*
 * Shows the first-start agreement dialog through show, wires two link rows to HtmlLauncher with
 * URLs read from SpUtils, and reports the user's choice to the callback after dismissing itself.
 */
package common.library.base.core.ui.dialog

import android.app.Activity
import android.widget.TextView
import app.common.web.web.launch.helper.HtmlLauncher
import app.wifi.ui.common.dialog.BaseDialog
import com.app.common.core.util.SpUtils
import com.lf.wf.efficiency.R

/**
 * The privacy agreement shown on first start. It cannot be dismissed; the user must agree or
 * disagree. The two links open the agreement pages stored by the splash.
 */
class AgreementDialog private constructor(
    activity: Activity,
    private val callback: AgreementCallback
) : BaseDialog(activity) {

    /**
     * Keeps the activity, because the constructor parameter is not a property, so the link clicks
     * can launch pages from it.
     */
    private val host = activity

    override fun getLayoutId(): Int = R.layout.dialog_agreement

    override fun setupViews() {
        setCancelable(false)
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            // A missing stored URL is passed on as an empty string rather than null.
            HtmlLauncher.openHtml(host, SpUtils.getString("privacy_agreement") ?: "", "隐私政策")
        }
        findViewById<TextView>(R.id.tv_user).setOnClickListener {
            HtmlLauncher.openHtml(host, SpUtils.getString("user_agreement") ?: "", "用户协议")
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Dismissing first means the dialog is already closed when the callback runs.
            dismiss()
            callback.onAgree()
        }
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            callback.onDisagree()
        }
    }

    interface AgreementCallback {
        fun onAgree()
        fun onDisagree()
    }

    companion object {
        fun show(activity: Activity, callback: AgreementCallback) {
            AgreementDialog(activity, callback).show()
        }
    }
}
