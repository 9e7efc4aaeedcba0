/*
 * Builds a two-button account-logout dialog on BaseDialog, which asks this class for its layout,
 * animators, dim amount and view setup through the overridden hooks. In setupViews, type picks the
 * title, the confirm label and the highlighted warning text. The sure button calls the listener
 * given to setOnClickListen and then dismisses; cancel only dismisses.
 */
package app.wifi.ui.common.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ext.click
import com.lf.wf.efficiency.ext.loadGGNative

/**
 * 弹框
 */
class LogoutDialog(
    val activity: Activity,
    private val type: Int
) :
    BaseDialog(activity) {

    /**
     * Stays null until setOnClickListen is called, and then the sure button only closes the
     * dialog.
     */
    var onClickListener: ConfirmListener? = null
        private set

    fun setOnClickListen(onClickListen: ConfirmListener) {
        onClickListener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_logout
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun setupViews() {
        // type 1: final confirmation; any other type: notice before logout
        if (type == 1) {
            val tvSure = findViewById<TextView>(R.id.tv_sure)
            tvSure.text = "确定"
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = "确认注销"
            val tvContent = findViewById<TextView>(R.id.tv_content)
            // fromHtml renders the font tag, so only the enclosed phrase is colored and the rest
            // keeps the layout's text color.
            tvContent.text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            val tvSure = findViewById<TextView>(R.id.tv_sure)
            tvSure.text = "注销"
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = "注销提示"
            val tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")

        }
        // The listener runs before dismiss, so the callback fires while the dialog is still
        // showing.
        findViewById<TextView>(R.id.tv_sure).click {
                onClickListener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        val flAdContainer = findViewById<FrameLayout>(R.id.fl_container)
        // Passes the fl_container frame and 1 to loadGGNative on the activity given to the
        // constructor.
        activity.loadGGNative(flAdContainer, 1)
    }

    /**
     * This is a separate type from PermissionDialog.ConfirmListener, so one listener object
     * cannot serve both dialogs.
     */
    interface ConfirmListener {
        fun onClick()
    }

    /**
     * 0.8 sits on the usual window dim scale, where 0 leaves the background as is and 1 makes it
     * fully dark.
     */
    override fun getDimAmount(): Float {
        return 0.8f
    }
}
