package app.wifi.ui.common.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A dialog on any context, laid out like BaseDialog.
 */
abstract class BaseAlertDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    abstract fun getEnterAnimator(): AnimatorSet?

    abstract fun getExitAnimator(): AnimatorSet?

    open fun getDimAmount(): Float = 0.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        applyWindow(this, getDimAmount())
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        getExitAnimator()?.start()
        super.dismiss()
    }
}
