/*
 * Shows the splash screen, first asking for privacy agreement when it has not been given, then
 * starting the config request, account lookup and splash ad before opening MainActivity. Two
 * asynchronous steps race: the config callback in initSdk marks coreReady through goNext, while
 * startApp sets adPending if config has not arrived yet, so whichever runs second decides between
 * loading the ad and a short timeout. One timeoutRunnable on handler is the fallback to
 * MainActivity; each branch removes or reposts it, so only the latest schedule fires.
 */
package com.lf.wf.efficiency.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import com.lorretec.core.CoreManager
import com.lorretec.core.listener.NetCallBack
import com.lorretec.support.callback.LuckResultListener
import com.lorretec.support.utils.LuckBuilder
import com.lorretec.support.utils.LuckManager
import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.app.XLMyApplication
import com.lf.wf.efficiency.ui.MainActivity
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.lf.wf.efficiency.api.XLNetWork
import common.library.base.core.privacy.PrivacyHelper
import common.library.base.core.ui.dialog.AgreementDialog
import common.library.base.core.utils.ChannelUtils
import com.app.common.core.util.SpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : XLBaseActivity() {

    private val handler = Handler()
    /**
     * Set once the config request has finished; startApp reads it to know whether it must make the
     * ad decision itself.
     */
    private var coreReady = false
    /**
     * True when startApp ran before config finished, which hands the ad decision to goNext.
     */
    private var adPending = false
    /**
     * Read from the launching intent's "index" extra, default 0, and passed unchanged to
     * MainActivity.
     */
    private var targetIndex = 0
    /**
     * Set by the ad's onSuccess; onFinish uses it to choose immediate navigation or a 100 ms
     * delay.
     */
    private var adLoaded = false

    // Opens the main screen when the splash ad does not finish in time
    private val timeoutRunnable = Runnable { navigateToMain(targetIndex) }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.activity_splash

    override fun initView() {}

    /**
     * Agreement URLs are stored first; if the user disagrees the activity finishes without
     * starting any SDK work.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initAgreement()
        if (PrivacyHelper.isAgreed()) {
            startApp()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.AgreementCallback {
                override fun onAgree() {
                    PrivacyHelper.setAgreed(true)
                    // Compared with true, so a missing or null stored flag skips the report.
                    if (CoreMmkvUtils.getBoolean("agreementDialogIsClick")==true) {
                        CoreManager.reportCoreAgreementClick()
                    }
                    (XLMyApplication.getContext() as XLMyApplication).initCore()
                    startApp()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }
    }
    
    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending timeoutRunnable so navigation cannot start after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so the splash cannot be left while loading; other keys keep
            // default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs from the config callback; acts only if startApp has already set adPending.
     */
    private fun goNext() {
        coreReady = true
        if (adPending) {
            // The ad loads only when both core flags are true; otherwise the pending timeout is
            // replaced so MainActivity opens 2000 ms later.
            if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
                loadAd()
            } else {
                handler.removeCallbacks(timeoutRunnable)
                handler.postDelayed(timeoutRunnable, 2000)
            }
        }
    }

    private fun startApp() {
        initSdk()
        fetchAccount()
        checkCoreMarker()

        targetIndex = intent.getIntExtra("index", 0)
        // Upper bound: if neither the config nor the ad path reschedules this, MainActivity opens
        // after 5000 ms.
        handler.postDelayed(timeoutRunnable, 5000)

        CoreManager.deviceCoreActive()

        // Example: config finished first, so coreReady is true here and the 5000 ms timeout is
        // either cancelled by loadAd or replaced by a 2000 ms one.
        if (coreReady) {
            adPending = false
            if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
                loadAd()
            } else {
                handler.removeCallbacks(timeoutRunnable)
                handler.postDelayed(timeoutRunnable, 2000)
            }
        } else {
            adPending = true
        }
    }

    private fun fetchAccount() {
        // Fetched only when no "ak" is stored or it is empty; the callback stores both values
        // under "ak" and "sk".
        if (SpUtils.getString("ak").isNullOrEmpty()) {
            KeyInfro.getAcccount("YOUR_APP_ID", false, "examplecorp", object : AccountCallBack() {
                override fun baiduInfro(ak: String?, sk: String?) {
                    SpUtils.put("ak", ak)
                    SpUtils.put("sk", sk)
                }
            })
        }
    }

    private fun loadAd() {
        // The ad's own onFinish now drives navigation, so the startup timeout is cancelled.
        handler.removeCallbacks(timeoutRunnable)
        LuckBuilder.Builder(
            this,
            CoreManager.findCoreEntryByPositionId(CoreManager.decode(CoreManager.LUCK_SPLASH))
        )
            .addContainer(findViewById<FrameLayout>(R.id.fl_container))
            .addPreload(true)
            .addLuckResultListener(object : LuckResultListener() {
                override fun onFinish() {
                    if (adLoaded) {
                        navigateToMain(targetIndex)
                    } else {
                        // When the ad finished without success, navigation still happens, 100 ms
                        // later through the shared timeout.
                        handler.postDelayed(timeoutRunnable, 100)
                    }
                }

                override fun onSuccess() {
                    super.onSuccess()
                    adLoaded = true
                }
            })
            .builder()
            .start()
    }

    private fun initSdk() {
        CoreManager.requestAllConfig(object : NetCallBack() {
            override fun finish() {
                LuckManager.getInstance().initLuckSDK(applicationContext)
                // goNext runs after the SDK is initialised, so loadAd can use it; preloading
                // follows.
                goNext()
                LuckManager.getInstance().preLoad(this@SplashActivityZs)
            }
        })
    }

    private fun checkCoreMarker() {
        CoreManager.isCoreMarker()
    }

    private fun initAgreement() {
        // One channel gets fixed agreement URLs; every other channel fetches them on an IO
        // coroutine.
        if (ChannelUtils.getChannel(this) == "baidu") {
            SpUtils.put(
                "privacy_agreement",
                "https://h5.examplecorp.example/protocol-config/xlwf/60572282e4e2433fa797848c5a8e70e7.html"
            )
            SpUtils.put(
                "user_agreement",
                "https://h5.examplecorp.example/protocol-config/xlwf/261d6c5517c6442dab06c17d8592191b.html"
            )
            SpUtils.put(
                "sdk_list_agreement",
                "https://h5.examplecorp.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"
            )
            SpUtils.put(
                "detailed_list_agreement",
                "https://h5.examplecorp.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = XLNetWork(1).createApi().getConfig()
                    // Only code 200 with non-null data is used; unknown protocolType values are
                    // ignored and any exception is swallowed, leaving earlier stored URLs in
                    // place.
                    if (result.code == 200 && result.data != null) {
                        for (item in result.data!!) {
                            item?.let {
                                when (it.protocolType) {
                                    1 -> SpUtils.put("privacy_agreement", it.protocolUrl)
                                    2 -> SpUtils.put("user_agreement", it.protocolUrl)
                                    7 -> SpUtils.put("sdk_list_agreement", it.protocolUrl)
                                    8 -> SpUtils.put("detailed_list_agreement", it.protocolUrl)
                                }
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Passes index with fixed tag extras, clears activities above an existing MainActivity, and
     * finishes the splash so back does not return to it.
     */
    private fun navigateToMain(index: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}
