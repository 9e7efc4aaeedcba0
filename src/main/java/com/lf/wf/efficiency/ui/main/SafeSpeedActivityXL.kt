/*
 * Runs a simulated three-step network safety check next to a native ad. initView binds the top bar
 * and back button, loads the ad, and lets tv_start start startDetection through the callback given
 * to loadFull. The button label doubles as the state that blocks a second run, and timerDisposable
 * lets leaving the screen stop the timer.
 */
package com.lf.wf.efficiency.ui.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.app.common.core.util.ClickUtils
import com.app.common.core.util.TopBarHelper
import app.wifi.ui.page.util.MessageUtils
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.ext.loadGGNative

/**
 * 安全网络
 */
class SafeSpeedActivityXL : XLBaseActivity() {

    /**
     * Set by startDetection; null before the first run.
     */
    private var timerDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.xl_activity_safe_speed

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        // 顶部返回栏
        TopBarHelper.bindTo(this, findViewById<RelativeLayout>(R.id.rl_main_top))
        ClickUtils.setOnClick(findViewById<ImageView>(R.id.iv_back)) {
            onBackPressed()
        }
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_start)) {
            // A run starts only when the label reads "开始检测" (idle) or "再次检测" (finished); while it
            // reads "检测中" the toast is shown instead.
            if (findViewById<TextView>(R.id.tv_start).text.toString() == "开始检测" || findViewById<TextView>(
                    R.id.tv_start
                ).text.toString() == "再次检测"
            ) {
                // startDetection runs only when loadFull invokes this lambda, not directly from
                // the click.
                loadFull {
                    startDetection()
                }

            } else {
                MessageUtils.showToast("正在检测中...")
            }


        }
        showAd()
    }


    override fun onBackPressed() {
        // Disposed before leaving so timer callbacks stop touching this screen's views.
        timerDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a run still in progress if the activity is torn down without going back.
        timerDisposable?.dispose()
    }

    private fun showAd() {
        loadGGNative(findViewById<FrameLayout>(R.id.fl_container))
    }

    private fun startDetection() {
        // Setting this label first is what makes the click guard reject taps during a run.
        findViewById<TextView>(R.id.tv_start).text = "检测中"
        //****************进度条状态显示
        findViewById<TextView>(R.id.tv_progress_name_1).text = "待检查"
        findViewById<TextView>(R.id.tv_progress_name_2).text = "待检查"
        findViewById<TextView>(R.id.tv_progress_name_3).text = "待检查"
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE

        // Emits 0 through 6, the first at once and then one per second, so it completes about six
        // seconds after start. observeOn comes before the callbacks so every view update runs on
        // the main thread.
        timerDisposable = Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Row 1 finishes at tick 2 and row 2 at tick 4; other ticks change nothing.
                if (it == 2L) {
                    findViewById<TextView>(R.id.tv_progress_name_1).text = "安全"
                    findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                } else if (it == 4L) {
                    findViewById<TextView>(R.id.tv_progress_name_2).text = "安全"
                    findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                }
            }
            .doOnComplete {
                // Row 3 and the label reset happen only after tick 6. If the timer is disposed
                // first, the label stays "检测中".
                findViewById<TextView>(R.id.tv_start).text = "再次检测"
                findViewById<TextView>(R.id.tv_progress_name_3).text = "安全"
                findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
            }
            .subscribe()
    }
}
