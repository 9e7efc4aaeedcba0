package app.wifi.ui.common.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A dialog on an activity: sets its layout, dims what is behind it and plays its enter and exit animations.
 */
abstract class BaseDialog(activity: Activity) : Dialog(activity) {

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

internal fun applyWindow(dialog: Dialog, dimAmount: Float) {
    val window = dialog.window ?: return
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window.setLayout((dialog.context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    window.setDimAmount(dimAmount)
}
