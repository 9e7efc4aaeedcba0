/*
 * Shows one Wi-Fi network's details and lets the user connect to it or reach the system Wi-Fi
 * settings. start() in the companion stores the network and a listener in static fields and then
 * launches the screen; initView wires the buttons and refreshUi fills the labels from that stored
 * network. Tapping the action button runs connectToWifi inside loadFull, which registers one
 * shared WifiStateReceiver and either starts a connection through WifiConnector or shows a dialog.
 * The receiver then drives the button and closes the screen: on success, or when the shown network
 * drops, it reports to the stored listener and calls finish(). On failures it re-enables the
 * button, and connectState and settingsRequested record which kind of attempt was made.
 */
package com.lf.wf.efficiency.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.wificore.WifiInfo

import java.util.HashMap

import com.app.common.core.dialog.WifiConnectedDialog
import app.wifi.ui.page.dialog.WifiPasswordDialog
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.ext.loadGGNative
import com.app.common.core.util.TopBarHelper
import app.wifi.ui.page.util.MessageUtils
import com.app.common.core.wifi.OnWifiStateListener
import com.app.common.core.wifi.WifiConnector
import com.app.common.core.wifi.WifiUtils

class WifiDetailActivityXL : XLBaseActivity() {

    private val tag = "WifiDetailActivity"

    private var detailedState = DetailedState.IDLE
    /**
     * -1 means no attempt has been made from this screen, 0 means connecting with a saved system
     * configuration, and 1 means connecting with a password typed into the dialog. The receiver
     * uses this value to choose the failure message and the button text.
     */
    private var connectState = -1
    /**
     * Set after an authentication error on a saved configuration, so the next tap opens the system
     * Wi-Fi settings and closes this screen instead of retrying.
     */
    private var settingsRequested = false
    /**
     * Holds a single receiver instance, created lazily by stateReceiver and unregistered in
     * onDestroy.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Backing map for getView, created on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun initView(savedInstanceState: Bundle?) {
        val rl: RelativeLayout = getView(R.id.rl_com_title) as RelativeLayout
        TopBarHelper.bindTo(this, rl)

        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        val iv: ImageView = getView(R.id.iv_com_back) as ImageView
        iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        val tv: TextView = getView(R.id.tv_connect_or_disconnect) as TextView
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // connectToWifi is passed to loadFull as its callback rather than called directly
                // from the click.
                this@WifiDetailActivityXL.loadFull {
                    connectToWifi()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens on every destroy, and registration happens only in connectToWifi,
        // so a recreated screen has no live receiver until the user taps again.
        unregisterStateReceiver()
        // The caller's callback is let go once this screen is closed for good.
        if (isFinishing) connectCallback = null
    }

    /**
     * Passes the shared stateReceiver, so the receiver handling broadcasts is always the same
     * object that unregisterStateReceiver removes.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        registerReceiver(stateReceiver, intentFilter)
    }

    /**
     * Does nothing when no network was stored. Otherwise the branches are tried in order: a
     * connected network gets a dialog leading to the system settings, then the settings shortcut
     * after an earlier error, then a saved configuration with a matching SSID, and finally the
     * password dialog.
     */
    private fun connectToWifi() {
        if (currentWifiInfo != null) {
            registerReceiver()

            // A network that is already connected is not reconnected here; confirming the dialog
            // opens the system Wi-Fi settings, and this screen stays open.
            if (currentWifiInfo!!.isConnected) {
                val dialog = WifiConnectedDialog(this@WifiDetailActivityXL)
                dialog.setOnConfirmClick(object : WifiConnectedDialog.ConfirmCallback() {

                    override fun onConfirm() {
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }
                })
                dialog.show()
                return
            }

            // This branch is reached on the tap after an authentication error on a saved
            // configuration, which happens while connectState is 0.
            if (settingsRequested) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                finish()
                return
            }

            val wifiManager = applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val configuredNetworks = wifiManager.configuredNetworks
            val i = configuredNetworks.iterator()
            while (i.hasNext()) {
                // Saved SSIDs are stored in double quotes, so "\"HomeNet\"" becomes HomeNet before
                // it is compared with the shown ssid. The first match starts a connection and
                // returns, so the password dialog appears only when no saved configuration
                // matches, including when the list is empty.
                if (i.next().SSID.replace("\"", "") == currentWifiInfo!!.ssid) {
                    (getView(R.id.tv_connect_or_disconnect) as TextView) .isEnabled = false
                    (getView(R.id.tv_connect_or_disconnect) as TextView) .text = "连接中..."

                    // Marks this as a saved-configuration attempt, so an authentication error
                    // leads to the clear-record path rather than the wrong-password message.
                    connectState = 0

                    WifiConnector.getInstance().connect(
                        currentWifiInfo?.ssid,
                        currentWifiInfo?.password)
                    return
                }
            }
            val dialog = WifiPasswordDialog(
                this@WifiDetailActivityXL,
                currentWifiInfo?.ssid ?: ""
            )
            // Entering a password marks a typed-password attempt (1); both the network's stored
            // password and the typed one are passed to the connector.
            dialog.passwordListener = (object : WifiPasswordDialog.PasswordListener {

                override fun onPasswordInput(password: String) {
                    connectState = 1
                    (getView(R.id.tv_connect_or_disconnect) as TextView) .isEnabled = false
                    (getView(R.id.tv_connect_or_disconnect) as TextView) .text =
                        "连接中..."
                    WifiConnector.getInstance().connect(
                        currentWifiInfo!!.ssid,
                        currentWifiInfo!!.password,
                        password
                    )
                }
            })
            dialog.show()
            return
        }
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_wifi_detail
    }

    /**
     * Fills the labels from currentWifiInfo. Strength is shown as a percent, so 72 becomes "72%".
     */
    override fun refreshUi() {
        val container = getView(R.id.fl_a_container) as FrameLayout
        loadGGNative(container)

        (getView(R.id.tv_wifi_name) as TextView).text = currentWifiInfo?.ssid
        (getView(R.id.tv_wifi_strength) as TextView).text = "" + (currentWifiInfo?.strength.toString()) + "%"
        (getView(R.id.tv_wifi_encryption_type) as TextView).text = currentWifiInfo?.encryptionType

        // Only a connected network shows the IP and speed rows. Their values come from the
        // system's current connection, not from currentWifiInfo, so they describe whatever network
        // the device is actually on.
        if (currentWifiInfo != null) {
            if (currentWifiInfo!!.isConnected) {
                (getView(R.id.tv_connect_or_disconnect) as TextView)
                    .text = "断开连接"
                (getView(R.id.ll_wifi_ip) as LinearLayout).visibility = View.VISIBLE
                (getView(R.id.ll_wifi_speed) as LinearLayout).visibility = View.VISIBLE

                val systemService =
                    applicationContext.getSystemService(Context.WIFI_SERVICE)
                            as WifiManager
                // linkSpeed is in Mbps, so 144 becomes "144Mbps"; WifiUtils.intToIp turns the
                // integer IP address into text.
                val connectionInfo = systemService.connectionInfo
                (getView(R.id.tv_wifi_most_speed) as TextView).text =
                    "${connectionInfo.linkSpeed}Mbps"

                (getView(R.id.tv_wifi_ip) as TextView).text = WifiUtils.intToIp(connectionInfo.ipAddress)
                // Returning here skips the fallback label below, which is used for a missing or
                // disconnected network.
                return
            }
        }

        (getView(R.id.tv_connect_or_disconnect) as TextView) .text = "立即连接"
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, which is the case if the
     * user never tapped the button. The exception is swallowed so that onDestroy still completes.
     */
    fun unregisterStateReceiver() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Double-checked creation: the outer check avoids taking the lock once the receiver exists,
     * and the inner check stops two threads from creating two instances. The lock is the
     * WifiStateReceiver class object.
     */
    val stateReceiver: BroadcastReceiver
        get() {
            if (receiver == null) {
                synchronized(WifiStateReceiver::class.java) {
                    if (receiver == null) {
                        receiver = WifiStateReceiver()
                    }
                }
            }
            return receiver!!
        }

    /**
     * 监听Wifi状态改变的广播
     */
    inner class WifiStateReceiver : BroadcastReceiver() {

        /**
         * Handles two broadcasts: network state changes, which may report to the listener and
         * finish the screen, and supplicant errors, which show a message and restore the button.
         */
        override fun onReceive(context: Context?,  intent: Intent?) {
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                try {
                    if (intent!!.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val extra = intent
                            .getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)!!
                        val currentState = extra.detailedState
                        Log.e(tag, currentState.toString() + "")
                        when (currentState) {
                            DetailedState.IDLE -> {
                                detailedState = DetailedState.IDLE
                                Log.e(tag, "DISCONNECTED")
                            }
                            DetailedState.SCANNING -> {
                                detailedState = DetailedState.SCANNING
                                Log.e(tag, "DISCONNECTED")
                            }
                            DetailedState.DISCONNECTING -> {
                                detailedState = DetailedState.DISCONNECTING
                                Log.e(tag, "DISCONNECTED")
                            }
                            // A disconnect reports to the listener and closes the screen only when
                            // the screen was opened for a connected network; a disconnect during a
                            // new connection attempt is ignored.
                            DetailedState.DISCONNECTED -> {
                                detailedState = DetailedState.DISCONNECTED
                                Log.e(tag, "DISCONNECTED")
                                if (currentWifiInfo!!.isConnected) {
                                    if (connectCallback != null) {
                                        connectCallback?.onWifiStateChanged(
                                            "DISCONNECTED",
                                            currentWifiInfo!!.ssid!!
                                        )
                                    }
                                    finish()
                                }
                            }
                            DetailedState.FAILED -> {
                                detailedState = DetailedState.FAILED
                                Log.e(tag, "FAILED")
                                // An attempt from this screen failed: the button comes back for a
                                // retry.
                                if (connectState != -1) {
                                    (getView(R.id.tv_connect_or_disconnect) as TextView) .isEnabled = true
                                    (getView(R.id.tv_connect_or_disconnect) as TextView) .text =
                                        "立即连接"
                                }
                            }
                            DetailedState.BLOCKED -> {
                                detailedState = DetailedState.BLOCKED
                                Log.e(tag, "BLOCKED")
                            }
                            DetailedState.CONNECTING -> {
                                detailedState = DetailedState.CONNECTING
                                Log.e(tag, "CONNECTING")
                            }
                            DetailedState.AUTHENTICATING -> {
                                detailedState = DetailedState.AUTHENTICATING
                                Log.e(tag, "AUTHENTICATING")
                            }
                            DetailedState.OBTAINING_IPADDR -> {
                                detailedState = DetailedState.OBTAINING_IPADDR
                                Log.e(tag, "OBTAINING_IPADDR： 额外信息：" + extra.extraInfo)
                            }
                            // Success requires that the shown network was not connected before and
                            // that the device's current SSID, with quotes removed, equals it. A
                            // connection to any other network leaves the screen open.
                            DetailedState.CONNECTED -> {
                                detailedState = DetailedState.CONNECTED
                                Log.e(tag, "CONNECTED")
                                val ssid = WifiUtils.getCurrentSsid()
                                if (!currentWifiInfo!!.isConnected
                                    && ssid.replace("\"", "") == currentWifiInfo!!.ssid) {
                                    if (connectCallback != null) {
                                        connectCallback?.onWifiStateChanged(
                                            "CONNECTED",
                                            currentWifiInfo!!.ssid!!)
                                    }
                                    MessageUtils.showToast("连接成功")
                                    finish()
                                }
                            }
                            DetailedState.SUSPENDED -> {
                                detailedState = DetailedState.SUSPENDED
                                Log.e(tag, "SUSPENDED")
                            }
                            else -> {
                                detailedState = DetailedState.IDLE
                                Log.e(tag, "Default")
                            }
                        }
                    } else {
                        Log.e(tag, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: Exception) {
                    // Any exception thrown while handling the state is printed, and the broadcast
                    // is otherwise dropped.
                    e.printStackTrace()
                }
            } else if (intent?.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                // -1 is the default when the extra is absent, so such broadcasts match no error.
                val wifiError = intent!!.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1)
                if (wifiError == WifiManager.ERROR_AUTHENTICATING) {
                    // The reaction depends on how the attempt started; while connectState is -1,
                    // nothing happens.
                    when (connectState) {
                        0 -> {
                            MessageUtils.showToast("该WiFi保留错误的记录,请前往系统设置页面清除")
                            // Sets up the next tap to go to the system settings, where the saved
                            // record can be removed.
                            settingsRequested = true
                            (getView(R.id.tv_connect_or_disconnect) as TextView) .isEnabled = true
                            (getView(R.id.tv_connect_or_disconnect) as TextView) .text =
                                "清除错误的WiFi记录"
                        }
                        1 -> {
                            // The typed password was rejected; the button is restored so the user
                            // can enter another.
                            MessageUtils.showToast("密码错误")
                            (getView(R.id.tv_connect_or_disconnect) as TextView) .isEnabled = true
                            (getView(R.id.tv_connect_or_disconnect) as TextView) .text =
                                "立即连接"
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches findViewById results by id. A null result is stored but still triggers a fresh lookup
     * next time, because a cached null is treated as a miss.
     */
    public fun getView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view
    }

    /**
     * These fields are static and shared by every instance. start() must set them before
     * launching, because the activity reads them instead of Intent extras, and a later start()
     * replaces them for any open instance. A finished screen clears the callback.
     */
    companion object WifiDetailLauncher {
        private var currentWifiInfo: WifiInfo? = null
        private var connectCallback: OnWifiStateListener? = null

        /**
         * Both fields are written before startActivity, so the launched screen finds them when it
         * builds its views.
         */
        public fun start(activity: Activity,
                  wifiInfo: WifiInfo,
                  connectCallback: OnWifiStateListener?) {
            currentWifiInfo = wifiInfo
            WifiDetailLauncher.connectCallback = connectCallback
            activity.startActivity(Intent(activity, WifiDetailActivityXL::class.java))
        }
    }
}
