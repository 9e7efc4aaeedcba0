/*
 * Shows the dialog_loading layout in a dialog styled by R.style.CenterDialog. Neither the back key
 * nor a touch outside can dismiss it, so the caller must call dismiss() itself. onCreate sets the
 * content view before the window settings and calls initView last, once the views exist.
 */
package app.wifi.ui.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.lf.wf.efficiency.R

class CenterDialog(context: Context) : Dialog(context, R.style.CenterDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The !! throws if the dialog has no window at this point.
        val window: Window = window!!
        val wl: WindowManager.LayoutParams = window.attributes
        wl.gravity = Gravity.CENTER
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initView()
    }



    fun initView() {

    }


}
