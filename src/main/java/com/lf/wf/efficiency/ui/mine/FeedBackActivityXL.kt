/*
 * The feedback screen. Submit passes the trimmed content and contact text to
 * FeedbackViewModel.feedback, whose feedbackResult LiveData brings back a Success or an Error. The
 * observer set up in initView toasts either outcome and closes the screen on Success. The view
 * model comes from Koin and is tied to this activity.
 */
package com.lf.wf.efficiency.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.wifi.ui.page.util.MessageUtils
import com.app.common.core.util.ClickUtils
import com.app.common.core.util.TopBarHelper
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.bean.base.XLResultData
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sends the typed feedback to the server and toasts the outcome; on success the screen closes.
 */
class FeedBackActivityXL : XLBaseActivity() {

    /**
     * Koin's viewModel() delegate creates the view model on first use, here in initView, and the
     * same one is kept across configuration changes.
     */
    private val feedbackViewModel: FeedbackViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        TopBarHelper.bindTo(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val etContent = findViewById<EditText>(R.id.et_content)
        val etContact = findViewById<EditText>(R.id.et_contact)
        // The activity is the observer's owner, so results arrive only while it is at least
        // started, and the observer is dropped when it is destroyed.
        feedbackViewModel.feedbackResult.observe(this, Observer { result ->
            when (result) {
                is XLResultData.Success -> {
                    MessageUtils.showToast("提交成功，感谢您的反馈")
                    finish()
                }
                is XLResultData.Error -> MessageUtils.showToast(result.exception.message)
            }
        })
        // ClickUtils ignores a tap within 500 ms of the previous one, so a quick double tap sends
        // only once.
        ClickUtils.setOnClick(findViewById(R.id.tv_submit)) {
            // No check is made here: empty text is passed on as it is.
            feedbackViewModel.feedback(etContent.text.toString().trim(), etContact.text.toString().trim())
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivityXL::class.java))
        }
    }
}
