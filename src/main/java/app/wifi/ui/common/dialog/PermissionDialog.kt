/*
 * Shows a permission prompt on BaseAlertDialog whose message and confirm label depend on type. Any
 * value other than 0, 1 or 2 keeps the layout's own text. The confirm button calls the listener
 * and then dismisses, and cancel only dismisses. The context is cast to Activity so loadGGNative
 * can be called on it.
 */
package app.wifi.ui.common.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ext.click
import com.lf.wf.efficiency.ext.loadGGNative

/**
 * mContext must be an Activity, because setupViews casts it and the cast throws ClassCastException
 * for any other Context.
 */
class PermissionDialog(private val mContext: Context, val type: Int) : BaseAlertDialog(mContext) {
    var onClickListener: ConfirmListener? = null
        private set

    fun setOnClickListen(onClickListen: ConfirmListener) {
        onClickListener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun setupViews() {
        // The listener runs before dismiss, and if none was set the button only closes the dialog.
        findViewById<TextView>(R.id.tv_sure).click {
                onClickListener?.onClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // 0: storage permission, 1: location permission in settings, 2: location permission request
        when (type) {
            0 ->{
                val tvContent = findViewById<TextView>(R.id.tv_content)
                tvContent.text = "当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"

                val tvSure = findViewById<TextView>(R.id.tv_sure)
                tvSure.text = "设置"
            }
            1 -> {
                val tvContent = findViewById<TextView>(R.id.tv_content)
                tvContent.text = "在【设置】>【应用程序】>【效率WiFi】>【权限】>【定位】中启用定位权限"

                val tvSure = findViewById<TextView>(R.id.tv_sure)
                tvSure.text = "设置"
            }
            2 -> {
                val tvContent = findViewById<TextView>(R.id.tv_content)
                tvContent.text = "需要开启定位权限以获取附近WiFi"

                val tvSure = findViewById<TextView>(R.id.tv_sure)
                tvSure.text = "去申请"
            }
        }
        // Uses the fl_g_a frame, not LogoutDialog's fl_container, and both dialogs pass 1 to
        // loadGGNative.
        val flAdContainer = findViewById<FrameLayout>(R.id.fl_g_a)
        (mContext as Activity).loadGGNative(flAdContainer, 1)
    }


    interface ConfirmListener {
        fun onClick()
    }
    /**
     * Uses the same 0.8 dim as LogoutDialog.
     */
    override fun getDimAmount(): Float {
        return 0.8f
    }
}
