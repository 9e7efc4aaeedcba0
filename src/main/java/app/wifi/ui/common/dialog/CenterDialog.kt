package app.wifi.ui.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

// theme style resource id
class CenterDialog(context: Context) : Dialog(context, 2131755559) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layout resource id
        setContentView(2131427810)
        // Neither an outside tap nor the back key closes this dialog. It stays open until code
        // dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window: Window = window!!
        val wl: WindowManager.LayoutParams = window.attributes
        // Centered and sized to its content, not stretched to the window width.
        wl.gravity = Gravity.CENTER
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        initView()
    }



    fun initView() {

    }


}
