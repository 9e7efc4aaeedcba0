/*
 * Runs a network speed test screen. Tapping start, when a network is available and the button
 * shows its idle label, switches it to a busy label inside a loadFull block and calls
 * initSpeedMonitor. That method starts a SpeedViewModel and observes its speedData, routing each
 * reading by type: 3 fills the nds field, 5 the download and speed fields, and 6 the upload field.
 * A type 6 reading schedules a save 500 ms later: a record built from the displayed texts is
 * inserted into SpeedDb, the fields are reset by setDefaultTexts, and NetSpeedFinishActivity opens
 * with the record. onDestroy clears any save still pending.
 */
package com.lf.wf.efficiency.ui.netspeed

import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorretec.core.CoreManager
import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.speed.viewmodel.SpeedViewModel
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.view.NumberAnimTextView
import com.lf.wf.efficiency.config.XLSourceConfig
import common.kit.app.core.db.netspeed.NetSpeedBean
import common.kit.app.core.db.netspeed.SpeedDb
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.ext.loadGGNative
import common.kit.app.core.speed.SizeUtils
import common.kit.app.core.speed.SpeedData
import common.kit.app.core.speed.stats.SpeedStats
import com.app.common.core.util.ClickUtils
import common.kit.app.core.utils.DateUtils
import app.wifi.ui.page.util.MessageUtils
import common.kit.app.core.utils.NetworkTypeUtils
import common.kit.app.core.utils.NetworkUtils
import com.app.common.core.util.TopBarHelper
import org.jetbrains.anko.startActivity
import java.util.Date

class NetSpeedActivity : XLBaseActivity() {
    /**
     * A Handler built with no Looper argument uses the looper of the thread that creates the
     * activity. The delayed save runs on it, and onDestroy empties its queue.
     */
    private val handler= Handler()
    private var speedViewModel: SpeedViewModel? = null
    /**
     * Replaced by a fresh instance on every test run, so values from an earlier run never carry
     * over.
     */
    private var speedStats: SpeedStats? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_net_speed
    }

    override fun initData() {
    }



    override fun initView(savedInstanceState: Bundle?) {
        // All three flags are set to true each time the screen is created. onResume reads and
        // clears isFirstNetSpeed, so its native load runs at most once per creation.
        CoreMmkvUtils.set("isFirst",true)
        CoreMmkvUtils.set("isFirst1",true)
        CoreMmkvUtils.set("isFirstNetSpeed",true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        TopBarHelper.bindTo(this,findViewById<LinearLayout>(R.id.rl_main_top))
        val startTestButton = findViewById<TextView>(R.id.tv_start)
        ClickUtils.setOnClick(startTestButton, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                if (NetworkUtils.isNetworkAvailable()){
                    val view=findViewById<TextView>(R.id.tv_start)
                    // The button text doubles as the run state. It equals the idle label only
                    // after setDefaultTexts has run, so taps during a test, when the text is the
                    // busy label, do nothing.
                    if(view.text=="开始测速"){
                        loadFull {
                            val view = findViewById<TextView>(R.id.tv_start)
                            view.text = "测速中..."
                            initSpeedMonitor()
                        }
                    }
                }else{
                    MessageUtils.showToast("当前无网络，请连接网络")
                }
            }
        })
        val historyButton=findViewById<ImageView>(R.id.iv_history)
        ClickUtils.setOnClick(historyButton, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                loadFull {
                    startActivity<NetSpeedHistoryActivity>()
                }
            }
        })
        setDefaultTexts()
    }


    private fun initSpeedMonitor() {
        // Each animated field gets a start and end range and a 2000 ms duration before the view
        // model starts sending readings.
        findViewById<NumberAnimTextView>(R.id.tv_nds).setRange("10","20")
        findViewById<NumberAnimTextView>(R.id.tv_nds).duration = 2000
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).setRange("1.00","20.00")
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).duration = 2000
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).setRange("1","20")
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).duration = 2000
        // ViewModelProviders returns the same instance for this activity on every call, so a
        // second test reuses it and calls start on it again.
        speedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
        speedViewModel!!.start()
        speedStats = SpeedStats()
        // One observer per screen: a later test replaces the last one.
        speedViewModel!!.speedData.removeObservers(this)
        speedViewModel!!.speedData.observe(this, Observer<SpeedData> {
            if (null != it) {
                when (it.type) {
                    3-> {//nds

                        // A positive nds reading is shown as its raw number. Zero or a negative
                        // reading shows 0.00 and stores -1 in the stats.
                        if (it.speed>0){
                            findViewById<NumberAnimTextView>(R.id.tv_nds).text = "" + it.speed
                            speedStats!!.ndsSpeed = it.speed
                        }else{
                            findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                            speedStats!!.ndsSpeed = -1

                        }

                    }
                    // Type 5 readings: the raw speed is formatted as a kB size. The same formatted
                    // number fills the speed and download fields and becomes the config average, while
                    // maxSpeed keeps the largest raw value.
                    5->{
                        val entry=SizeUtils.formartkbSize(it.speed.toLong())
                        findViewById<TextView>(R.id.tv_speed).text=SizeUtils.formatDouble(entry.value)
                        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = SizeUtils.formatDouble(entry.value)
                        if (it.speed>speedStats!!.maxSpeed){
                            speedStats!!.maxSpeed = it.speed
                        }
                        XLSourceConfig.getInstance().average = (SizeUtils.formatDouble(entry.value)).toFloat()
                    }
                    6->{//上传速度
                        speedStats!!.upSpeed=it.speed
                        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = SizeUtils.formatDouble(SizeUtils.formartkbSize(it.speed).value)
                        // The runnable first empties the handler's queue. If two type 6 readings
                        // arrive within 500 ms, the first runnable to run cancels the second, so
                        // only one record is saved.
                        handler.postDelayed({
                            handler.removeCallbacksAndMessages(null)
                            loadFull {
                                MessageUtils.showToast("测速完成")

                                val speedBean = NetSpeedBean()
                                // The record stores the strings on screen rather than the raw
                                // readings, so it holds whatever the animated views show when the
                                // delay ends.
                                speedBean.wifiName = findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                                speedBean.upSpeed = findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
                                speedBean.downSpeed = findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
                                speedBean.nds = findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
                                speedBean.networkType = NetworkTypeUtils.getNetworkType()
                                // The timestamp is kept only to the minute, so two tests in the
                                // same minute get the same createTime.
                                speedBean.createTime= DateUtils.format(Date(),"yyyy-MM-dd HH:mm")
                                SpeedDb.insert(speedBean)
                                // Resetting before leaving restores the idle label, so the start
                                // button works again when the user comes back.
                                setDefaultTexts()
                                // The record is passed as an extra under the key spelled exactly
                                // as here. Any reader of it must use the same string.
                                startActivity<NetSpeedFinishActivity>(Pair("netspeetbean",speedBean))
                            }
                        }, 500)
                    }
                    else->{

                    }
                }

            }
        })
    }


    private fun setDefaultTexts() {
        // The wifi name is taken from the shared config, while every reading field returns to "0".
        findViewById<TextView>(R.id.tv_wifi_name).text = XLSourceConfig.getInstance().wifiName
        findViewById<TextView>(R.id.tv_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0"
        findViewById<TextView>(R.id.tv_start).text = "开始测速"
    }
    override fun onResume() {
        super.onResume()
        // The native load needs both CoreManager checks and the flag. The flag is cleared before
        // loading, so later resumes skip the load until initView sets it again.
        if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
            if (CoreMmkvUtils.getBoolean("isFirstNetSpeed")) {
                CoreMmkvUtils.set("isFirstNetSpeed",false)
                loadGGNative(findViewById<FrameLayout>(R.id.fl_container))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a save still waiting in the queue, so it cannot run its database insert or start a
        // screen after the activity is gone.
        handler.removeCallbacksAndMessages(null)

    }
}
