/*
 * Shows a non-cancelable dialog that asks for a password for the network named by wifiName and
 * hands it to passwordListener. onCreate sets the content and window size, then calls initViews,
 * which binds the views and sends all three clickable areas to one ClickHandler. That handler
 * dismisses on cancel, flips masking through isPasswordVisible, and on confirm accepts only input
 * of at least 8 characters.
 */
package app.wifi.ui.page.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.view.LastInputEditText

import com.lf.wf.efficiency.ext.loadGGNative
import app.wifi.ui.page.util.MessageUtils

class WifiPasswordDialog(
    private val activity: Activity,
    private val wifiName: String
) : Dialog(activity, R.style.full_screen_dialog) {

    private lateinit var passwordInput: LastInputEditText
    private lateinit var visibilityToggle: ImageView
    /**
     * Each tap on the toggle area flips this flag, and both the transformation and the icon are
     * set from its new value, so they stay in step.
     */
    private var isPasswordVisible: Boolean = false
    /**
     * If this is null, a valid confirm still dismisses the dialog but delivers the password
     * nowhere.
     */
    var passwordListener: PasswordListener? = null
    private lateinit var ssidView: TextView

    interface PasswordListener {
        fun onPasswordInput(password: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_password_input)
        
        // With both set to false, the back key and taps outside leave the dialog open, so the
        // buttons are the way out for the user.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // 设置宽度为屏幕80%
        val displayMetrics = activity.resources.displayMetrics
        // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide, while the height
        // wraps the content.
        val width = (displayMetrics.widthPixels * 0.8).toInt()
        val params = window!!.attributes
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initViews()
    }

    /**
     * Must run after setContentView, because findViewById searches that content; the lateinit
     * fields cannot be read before this runs.
     */
    fun initViews() {
        ssidView = findViewById(R.id.tv_ssid)
        passwordInput = findViewById(R.id.et_password)
        visibilityToggle = findViewById(R.id.iv_toggle_visibility)
        val toggleArea = findViewById<View>(R.id.ll_toggle_visibility)
        val btnCancel = findViewById<View>(R.id.btn_cancel)
        val btnConfirm = findViewById<View>(R.id.btn_confirm)

        val clickHandler = ClickHandler()
        toggleArea.setOnClickListener(clickHandler)
        btnCancel.setOnClickListener(clickHandler)
        btnConfirm.setOnClickListener(clickHandler)

        ssidView.text = wifiName

        // 加载广告
        val adContainer = findViewById<FrameLayout>(R.id.fl_container)
        activity.loadGGNative(adContainer, 1)
    }

    fun hideKeyboard(activity: Activity) {
        try {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the dialog window's token because the keyboard is attached to the dialog, not
            // to the activity; the activity only supplies the service, and any exception is
            // swallowed.
            imm.hideSoftInputFromWindow(window!!.decorView.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    inner class ClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_cancel -> dismiss()
                R.id.btn_confirm -> {
                    //隐藏键盘
                    hideKeyboard(activity)
                    // Counts every character, spaces included; for example, 7 characters shows the
                    // toast and keeps the dialog open.
                    if (passwordInput.text!!.length >= 8) {
                        // The listener gets the text before dismiss runs.
                        passwordListener?.onPasswordInput(passwordInput.text.toString())
                        dismiss()
                    } else {
                        MessageUtils.showToast("请至少输入8位有效密码")
                    }
                }
                R.id.ll_toggle_visibility -> {
                    isPasswordVisible = !isPasswordVisible
                    if (isPasswordVisible) {
                        passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        visibilityToggle.setImageResource(R.mipmap.cdc_visibility)
                    } else {
                        passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                        visibilityToggle.setImageResource(R.mipmap.cdc_hidden)
                    }
                }
            }
        }
    }
}
