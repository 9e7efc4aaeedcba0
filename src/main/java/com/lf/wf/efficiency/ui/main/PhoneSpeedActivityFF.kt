/*
 * The speed-up screen shows the stored figure and drives the progress bar through a three-second 0
 * to 100 animator. Only the animator's end callback records the time and sets the result.
 * onDestroy strips that callback before cancelling, so leaving early records nothing.
 */
package com.lf.wf.efficiency.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.common.core.util.ClickUtils
import com.app.common.core.util.SpUtils
import com.app.common.core.util.TopBarHelper
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.config.XLSourceConfig
import com.lf.wf.efficiency.ui.base.XLBaseActivity

/**
 * 手机加速: runs the speed-up progress, then records `speed_time` and answers RESULT_OK.
 */
class PhoneSpeedActivityFF : XLBaseActivity() {

    /**
     * Kept so that onDestroy can stop the animator.
     */
    private var animator: ValueAnimator? = null

    override fun getLayoutId(): Int = R.layout.activity_phone_speed

    override fun initView(savedInstanceState: Bundle?) {
        TopBarHelper.bindTo(this, findViewById<LinearLayout>(R.id.rl_main_top))
        ClickUtils.setOnClick(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        // XLSourceConfig.value reads 35 when nothing positive is stored, so a fresh install shows
        // 35%.
        findViewById<TextView>(R.id.tv_value).text = "${XLSourceConfig.getInstance().value}%"
        findViewById<TextView>(R.id.tv_state).text = "正在加速..."
        val progressBar = findViewById<ProgressBar>(R.id.progressbar)
        val anim = ValueAnimator.ofInt(0, 100)
        anim.duration = 3000
        // animatedValue is an Int because the animator was built with ofInt, so each frame sets
        // the bar to a value from 0 to 100.
        anim.addUpdateListener { progressBar.progress = it.animatedValue as Int }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onSpeedUpDone()
            }
        })
        animator = anim
        anim.start()
    }

    private fun onSpeedUpDone() {
        SpUtils.put("speed_time", System.currentTimeMillis())
        // The screen stays open after finishing. The result only reaches a caller that started it
        // for a result.
        setResult(Activity.RESULT_OK)
        findViewById<TextView>(R.id.tv_state).text = "加速完成"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving before the end is no speed-up: nothing is recorded.
        animator?.removeAllListeners()
        // cancel() would call onAnimationEnd; because the listeners were removed first, that call
        // reaches no listener.
        animator?.cancel()
    }
}
