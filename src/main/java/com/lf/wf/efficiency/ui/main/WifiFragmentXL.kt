/*
 * Drives a Wi-Fi home screen and a paged list of jokes. A scan callback splits scan results into
 * saved and nearby lists, using the SSIDs kept as JSON under "connect_ssid". Two seconds later a
 * refresh marks the connected network, moves it to the top and switches between the connected,
 * disconnected, no-Wi-Fi and location panels. Tapping a network registers a broadcast receiver,
 * opens a reused connecting dialog with a ten-second timeout and asks the connector to join. The
 * receiver then reports success, loss or a wrong password into onWifiStateChanged, which updates
 * the saved SSIDs, drops the receiver and rescans two seconds later. The joke list is fetched with
 * a stored app key, and the key is looked up first when none is stored.
 */
package com.lf.wf.efficiency.ui.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretec.core.CoreManager
import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.wf.efficiency.api.XLNetWork
import app.wifi.ui.common.dialog.CenterDialog
import app.wifi.ui.common.dialog.PermissionDialog
import com.app.common.core.dialog.WifiConnectedDialog
import app.wifi.ui.page.dialog.WifiPasswordDialog
import com.app.common.core.dialog.WriteSettingsDialog
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.ext.loadGGNative
import com.lf.wf.efficiency.config.XLSourceConfig
import com.app.common.core.util.ClickUtils
import com.app.common.core.util.SpUtils
import com.app.common.core.util.StringUtils
import app.wifi.ui.page.util.MessageUtils
import com.app.common.core.util.TopBarHelper
import com.app.common.core.wifi.LocationTipDialog
import com.app.common.core.wifi.NetworkCallback
import com.app.common.core.wifi.NetworkDialog
import com.app.common.core.wifi.OnWifiStateListener
import com.app.common.core.wifi.WifiConnectionInfo
import com.app.common.core.wifi.WifiConnector
import com.app.common.core.wifi.WifiScanCallback
import com.app.common.core.wifi.WifiScanner
import com.app.common.core.wifi.WifiStateHelper
import com.app.common.core.wifi.WifiUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.adapter.XLEverydaySmileAdapter
import com.lf.wf.efficiency.adapter.XLWifiAdapter
import com.lf.wf.efficiency.app.XLMyApplication
import com.lf.wf.efficiency.bean.SmileBean
import com.lf.wf.efficiency.bean.XLMessageWrap
import com.lf.wf.efficiency.ui.netspeed.NetSpeedActivity
import com.lf.wf.efficiency.ui.base.XLBaseFragment
import com.lf.wf.efficiency.viewmodel.BatteryViewModel
import com.lf.wf.efficiency.wificore.WifiInfo
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions
import java.net.UnknownHostException
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiFragmentXL : XLBaseFragment(), OnWifiStateListener {

    private var connectedWifi: WifiInfo?=null
     /**
      * Holds the rows loaded so far. Page 1 replaces it with the response list, later pages append
      * to it, and the adapter is handed this same list object.
      */
     private var smileList: MutableList<SmileBean>? = ArrayList()

    /**
     * Last charging state seen by the observer, so the observer acts only when the state changes.
     */
    private var isCharging: Boolean = false

    /**
     * Rows whose SSID is in the saved "connect_ssid" list. Created in initAd before the scan
     * callback is registered; results that arrive while it is still null are dropped by the safe
     * call.
     */
    internal var savedWifiAdapter: XLWifiAdapter? = null

    /**
     * Network last tapped in either list. The receiver compares broadcasts against it, and its
     * isConnected flag decides whether a CONNECTED or a DISCONNECTED broadcast is reported.
     */
    private var selectedWifi: WifiInfo? = null

    //每日一笑
    private var smileAdapter: XLEverydaySmileAdapter? = null

    /**
     * Created on first need by getWifiReceiver and kept, so the same instance can be unregistered.
     */
    private var wifiReceiver: BroadcastReceiver? = null


    /**
     * Action stored by showWifiSwitchDialog. onActivityResult runs it once the write-settings
     * permission comes back granted from request 999.
     */
    private var pendingListener: (() -> Unit)? = null
    /**
     * Scan rows whose SSID is not in the saved list.
     */
    internal var nearbyWifiAdapter: XLWifiAdapter? = null

    /**
     * Requested through RxPermissions in requestLocationPermission.
     */
    val requiredPermissions = arrayOf( "android.permission.ACCESS_FINE_LOCATION")
    private var permissionDialog: PermissionDialog? = null

    /**
     * Used only by the receiver's log lines.
     */
    private val TAG ="WiFiConnectReceiver"

    /**
     * The joke list is requested only after an app key is available, either read from preferences
     * here or delivered by loadAppKey's callback.
     */
    override fun onStartWork() {
        onNetSpeedUpdated()
        appKey = SpUtils.getString("appkey")
        if (StringUtils.isEmpty(appKey)) {
            loadAppKey()
        } else {
            loadSmileList()
        }
    }

    /**
     * Stays false until the first scan result or Wi-Fi-disabled report. Until then
     * updateWifiLayout changes no panel.
     */
    private var canShowNoWifi = false

    /**
     * The same instance is registered in initAd and on every rescan, and unregistered in
     * onDestroy.
     */
    val wifiCallback = object : WifiScanCallback() {

        override fun onScanResultsUpdated(list: MutableList<WifiInfo>) {
            canShowNoWifi = true
            connectedWifi = list.firstOrNull { it.isConnected }

            // Each result is split by exact SSID match against the saved list. For example, saved
            // ["Home"] with results Home and Cafe puts Home in the saved adapter and Cafe in the
            // nearby one.
            val savedSsids = loadSavedSsids()
            savedWifiAdapter?.setNewData(list.filter { savedSsids.contains(it.ssid) }.toMutableList())
            nearbyWifiAdapter?.setNewData(list.filter { !savedSsids.contains(it.ssid) }.toMutableList())

            // Without fine location the location prompt is shown, but both lists are still filled.
            if (hasLocationPermission().not()) {
                showNoLocationView()
            }
            // Marking the connected network and updating the panels happen two seconds later, in
            // postRefreshWifiList.
            postRefreshWifiList()
        }

        override fun onWifiDisabled() {
            // Lets updateWifiLayout act from now on; the no-Wi-Fi panel is shown straight away.
            canShowNoWifi = true
            showNoWifiLayout()
        }

    }

   private fun hasLocationPermission():Boolean{
       return hasPermissions("android.permission.ACCESS_FINE_LOCATION")
   }


 /**
  * Appends the SSID to the JSON list only when it is not already there, so repeated CONNECTED
  * reports keep a single entry.
  */
 private fun  saveSsidAsConnected(ssid: String) {
      val ssidList= loadSavedSsids()
        if (ssidList.none{ it == ssid }) {
                ssidList.add(ssid)
            SpUtils.put("connect_ssid", Gson().toJson(ssidList))
        }
    }

    /**
     * Reads the JSON list under "connect_ssid". A parse error is printed and the empty list is
     * returned. Both callers change the returned list and write it back.
     */
    fun loadSavedSsids():MutableList<String> {
        var ssidList: MutableList<String> = ArrayList()
        try {
            val savedJson = SpUtils.getString("connect_ssid")
            val type= object : TypeToken<MutableList<String>>() {}.type
            ssidList = Gson().fromJson(savedJson,type)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return ssidList
    }

    //处理wifi断开逻辑
   private fun onWifiDisconnected(ssid: String) {

        // Removes the SSID and writes the list back only if the SSID was present. At the next scan
        // that network falls into the nearby list.
        val newSsidList = loadSavedSsids()

        if (newSsidList.any {item-> item ==ssid}) {

            newSsidList.remove(ssid)

            SpUtils.put("connect_ssid", Gson().toJson(newSsidList))

        }

    }

    //页面可见的情况下监听wifi状态是否变化
    override fun onWifiStateChanged(status: String, ssid: String) {
        // The receiver below calls this. After the SSID is saved or removed, the receiver is
        // dropped. Two seconds later the connecting dialog closes, the location-prompt flag is
        // cleared and a rescan splits the lists again against the new saved set.
        Log.e("wifi connect status = ", status)
        when (status) {
            "CONNECTED" -> saveSsidAsConnected(ssid)
            "DISCONNECTED" -> onWifiDisconnected(ssid)
        }

        // The receiver is registered again only on the next tap, so broadcasts between attempts
        // are not acted on.
        unregisterWifiReceiver()
        Handler(Looper.getMainLooper()).postDelayed({
            dismissLoadingDialog()
            showWifiLayout = true
            registerWifiReceiverIfNeeded()
        },2000)

    }

   /**
    * Waits two seconds, reads the current connection and, in each adapter's data, marks a row
    * connected when its SSID equals the connection's SSID with quotes stripped; for example
    * "\"Home\"" matches Home. Then it sets the nested list's visibility, the shared Wi-Fi name and
    * notifies both adapters. Every scan result ends here.
    */
   internal fun postRefreshWifiList(){
        Handler(Looper.getMainLooper()).postDelayed({
            val connectionInfo = WifiStateHelper.getConnectionInfo()
            updateWifiLayout(connectionInfo)
            nearbyWifiAdapter?.let {
                val newList = it.data
                newList.forEach { wifiInfoXL ->
                    if (connectionInfo.isConnected) {
                        val ssid = connectionInfo.ssid
                        wifiInfoXL.isConnected = if (!ssid.isNullOrEmpty()) {
                            ssid.replace("\"", "") == wifiInfoXL.ssid
                        } else false
                    } else {
                        wifiInfoXL.isConnected = false
                    }
                }
                // A connected row below index 0 is moved to the top. For example, [Cafe, Home*]
                // finds Home at index 1, removes it and reinserts it at 0, giving [Home*, Cafe]. A
                // row already at 0, or no connected row, leaves the order unchanged.
                val connectedWifi = newList.firstOrNull { it.isConnected }
                connectedWifi?.let { c ->
                    val cIndex = newList.indexOf(c)
                    if (cIndex > 0) {
                        newList.remove(c)
                        newList.add(0,c)
                    }
                }
                // The nearby section is hidden when the list has no entries. view? skips it once the
                // screen is gone.
                if (newList.size > 0) view?.findViewById<LinearLayout>(R.id.ll_list_1)?.visibility =
                    View.VISIBLE
                else view?.findViewById<LinearLayout>(R.id.ll_list_1)?.visibility =
                    View.GONE
                // When no nearby row is connected, the name is 未知 at this point until the saved
                // block runs.
                updateConnectedSsidText(newList)
                it.notifyDataSetChanged()
            }
            savedWifiAdapter?.let {
                // Same marking and move-to-top as the nearby list above.
                val savedList = it.data
                savedList.forEach { wifiInfoXL ->
                    if (connectionInfo.isConnected) {
                        val ssid = connectionInfo.ssid
                        wifiInfoXL.isConnected = if (!ssid.isNullOrEmpty()) {
                            ssid.replace("\"", "") == wifiInfoXL.ssid
                        } else false
                    } else {
                        wifiInfoXL.isConnected = false
                    }
                }
                val connectedWifi = savedList.firstOrNull { it.isConnected }
                connectedWifi?.let { c ->
                    val cIndex = savedList.indexOf(c)
                    if (cIndex > 0) {
                        savedList.remove(c)
                        savedList.add(0,c)
                    }
                }
                // This runs after the nearby call, so it looks in both lists for the name that remains.
                updateConnectedSsidText(savedList + nearbyWifiAdapter?.data.orEmpty())
                it.notifyDataSetChanged()
            }
        },2000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 999, started by showWifiSwitchDialog, is handled. The stored action runs
        // only if write-settings is now granted; otherwise pendingListener stays in place until
        // the next showWifiSwitchDialog call replaces it.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && Settings.System.canWrite(XLMyApplication.getContext())) {
            pendingListener?.invoke() // 用户刚授权，执行动作
        }
    }

   /**
    * True when none of the given permissions is denied; with no permissions given it returns true.
    */
   private fun hasPermissions( vararg permissions:String):Boolean{
        return  permissions.all {
            isPermissionDenied(it).not()
        }
    }

    private fun isPermissionDenied(permission:String):Boolean{
        return ContextCompat.checkSelfPermission(requireActivity(), permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * The dialog is created once and reused, and each call replaces its click listener. Type 1
     * leads to the write-settings flow; any other type opens this app's system details page so
     * permissions can be granted by hand.
     */
    private fun showPermissionDialog(type:Int){
        if (permissionDialog ==null) {
            permissionDialog= PermissionDialog(requireActivity(), 1)
        }
        permissionDialog?.run {
            setOnClickListen(object : PermissionDialog.ConfirmListener {
                override fun onClick() {
                    if (type == 1) {
                        showWifiSwitchDialog()
                    } else {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package",requireActivity().packageName, null)
                        )
                        startActivity(intent)
                    }
                }
            })
            show()
        }
    }


    /**
     * With permission already granted, it rescans right away. Otherwise an explanation dialog is
     * shown. Its confirm asks the system through RxPermissions only while "isFirstStorage" is
     * unset, and any denial sets that flag, so later attempts go to the app-settings page through
     * showPermissionDialog(2).
     */
    @SuppressLint("CheckResult")
    internal fun requestLocationPermission() {
        if (hasLocationPermission()) {
            showWifiLayout = true
            registerWifiReceiverIfNeeded()
        } else {
            PermissionDialog(requireActivity(), 2).apply {
                setOnClickListen(object : PermissionDialog.ConfirmListener {
                    override fun onClick() {
                        if (!SpUtils.getBoolean("isFirstStorage")) {
                            RxPermissions(requireActivity()).requestEach(*requiredPermissions)
                                .subscribe { permission ->
                                    when {
                                        permission.granted -> {
                                            // A grant clears the location-prompt flag and rescans,
                                            // so the panels and lists fill.
                                            showWifiLayout = true
                                            registerWifiReceiverIfNeeded()
                                        }
                                        permission.shouldShowRequestPermissionRationale -> {
                                            SpUtils.put("isFirstStorage",true)
                                        }
                                        else -> {
                                            SpUtils.put("isFirstStorage",true)
                                        }
                                    }
                                }
                        } else {
                            showPermissionDialog(2)
                        }
                    }
                })
                show()
            }
        }
    }

    /**
     * Stores the callback first so onActivityResult can run it after a grant. If write-settings is
     * already granted, the callback runs at once. After the user has cancelled the dialog once
     * ("isRefuse"), only a toast is shown and nothing runs. Otherwise confirming opens the system
     * page for this package with request code 999.
     */
    @SuppressLint("CheckResult")
    fun showWifiSwitchDialog(callback:(() -> Unit)?=null) {
       pendingListener=callback
        if (Settings.System.canWrite(XLMyApplication.getContext()))
        {
            callback?.invoke()
        }
        else
        {
            //如果已经不在询问的情况
            val isRefuse=  SpUtils.getBoolean( "isRefuse")
            if (isRefuse){
                MessageUtils.showToast("请到设置-应用-权限管理中开启修改系统设置权限")
                return;
            }
            WriteSettingsDialog(requireContext()).apply {
                setOnPermissionClick(object : WriteSettingsDialog.PermissionCallback(){
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + requireContext().packageName))
                        startActivityForResult(intent, 999)
                    }

                    override fun onCancel() {
                        SpUtils.put("isRefuse", true)
                    }
                })
                show()
            }
        }
    }

    private var loadingDialog: CenterDialog? = null

    /**
     * Set on the first start of charging. A later start while it is set opens the charging page.
     */
    private var pendingChargingPage: Boolean=false

    private fun loadAppKey() {
        // The callback stores the key under "appkey", where onStartWork finds it next time, and
        // then loads the list. A null key is sent as an empty string.
        KeyInfro.getAcccount("xlwf", false, callBack = object : AccountCallBack() {
            override fun jishuInfro(str: String?) {
                appKey = str
                SpUtils.put("appkey",str)
                loadSmileList()
            }
        })
    }

    private var appKey:String?=null
    /**
     * 1-based page number. Load-more increments it before loading, refresh resets it to 1, and a
     * failed later page steps it back.
     */
    private var pageNum = 1

    private fun loadSmileList() {
        // Runs on the main dispatcher and suspends on the request. It ends the refresh or
        // load-more animation that matches pageNum before checking the result, and a msg other
        // than "ok" leaves the list as it was.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>()
                params["appkey"] = appKey ?: ""
                params["pagenum"] = pageNum
                params["pagesize"] = 20
                params["sort"] = "addtime"
                val response = XLNetWork(2).createApi().everyDaySmile(params)

                if (pageNum == 1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }

                if (response.msg != "ok") return@launch

                // Load-more stays enabled only when the page came back full. For example, 20 rows
                // allow another page and 7 rows turn load-more off.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setEnableLoadMore(response.result.list!!.size >= 20)

                if (pageNum == 1) {
                    smileList = response.result.list
                    smileAdapter?.setNewData(smileList)
                } else {
                    smileList?.addAll(response.result.list!!)
                    // Since page 1 the adapter holds smileList itself, so the page is in it once;
                    // adding it to the adapter again would show its rows twice.
                    smileAdapter?.setList(smileList)
                }

            } catch (e: Exception) {
                // The animation is stopped for any exception. The network toast appears only for
                // unknown-host, connect, timeout and TLS handshake failures; other errors pass
                // silently.
                if (pageNum == 1) view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                else view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                // A failed page is asked for again by the next load-more.
                if (pageNum > 1) pageNum--
                if (e is UnknownHostException || e is ConnectException || e is SocketTimeoutException || e is SSLHandshakeException) {
                    MessageUtils.showToast("请检查网络是否连接!")
                }
            }
        }
    }

    private var locationTipDialog: LocationTipDialog? = null


    /**
     * Main-thread handler used only for the connecting timeout, so clearing all its callbacks
     * cancels just that timeout.
     */
    private val connectTimeout = Handler(Looper.getMainLooper())

    /**
     * The dialog is reused. If it is still showing 10 seconds after the latest attempt, it is
     * closed and the connection is reported as failed; a new attempt drops the earlier timeout.
     * Success closes it sooner through onWifiStateChanged, and a wrong password closes it through
     * the receiver.
     */
    private fun showConnectingDialog(){
        if (loadingDialog==null) {
            loadingDialog = CenterDialog(requireActivity())
            loadingDialog?.show()
        } else {
            loadingDialog?.show()
        }
        connectTimeout.removeCallbacksAndMessages(null)
        connectTimeout.postDelayed(
            {
                if (loadingDialog!=null&& loadingDialog!!.isShowing){
                    loadingDialog?.dismiss()
                    MessageUtils.showToast("连接失败")
                }
            },10000)
    }

    /**
     * Does nothing when the dialog was never created or is already closed.
     */
    private fun dismissLoadingDialog(){
        loadingDialog?.run {
            if (isShowing) dismiss()
        }
    }

    /**
     * Listens for network-state and supplicant-state broadcasts and is called on every tap.
     * onWifiStateChanged and onDestroy unregister the receiver.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        requireActivity().registerReceiver(getWifiReceiver(), intentFilter)
    }

    /**
     * Any exception is swallowed, such as unregistering a receiver that is not registered at the
     * moment. This lets both onWifiStateChanged and onDestroy call it.
     */
    private fun unregisterWifiReceiver(){
        try {
            if (wifiReceiver!=null) requireActivity().unregisterReceiver(wifiReceiver)
            }catch (e:Exception){}
    }

    /**
     * Creates the receiver once, checking again inside a lock on the receiver class. It returns
     * the same instance, so unregisterWifiReceiver removes what was registered.
     */
    private fun getWifiReceiver(): BroadcastReceiver {
        if (wifiReceiver ==null) {
            synchronized(WifiStateReceiver::class.java){
                if (wifiReceiver==null) {
                    wifiReceiver=WifiStateReceiver()
                }
            }
        }
        return wifiReceiver!!
    }

    override fun initAd() {
        // Sets up the screen: EventBus registration (undone in onDestroy), the joke list, the
        // battery observers, both Wi-Fi adapters with their tap handling, the feature buttons and
        // pull-to-refresh.
        EventBus.getDefault().register(this)

        TopBarHelper.bindTo(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_main_top))

        // Set on every setup. onResume loads the guide view while this is true and then clears it.
        CoreMmkvUtils.set("isFirst1", true)

            // Returns false, so the joke list never scrolls on its own.
            val linearLayoutManager= object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        //每日一笑列表
        requireView().findViewById<RecyclerView>(R.id.rcv_everyday).layoutManager = linearLayoutManager
         smileAdapter = XLEverydaySmileAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcv_everyday).adapter =smileAdapter

        val batteryViewModel = ViewModelProviders.of(this)
            .get(BatteryViewModel::class.java)
        // Acts only on a change of state. The first start of charging only sets the pending flag;
        // a later start while the flag is set opens the charging page. For example: plug in sets
        // the flag, unplug, plug in again opens the page. The flag is not cleared here.
        batteryViewModel.chargingState().observe(this, Observer { chargingState ->
            if (isCharging != chargingState.isCharging) {
                isCharging = chargingState.isCharging
                if (chargingState.isCharging) {
                    if (isPendingChargingPage()) startActivity(Intent(requireActivity(),
                        XLChargingPowerActivity::class.java))
                    else setPendingChargingPage(true)
                }
            }
        })

        batteryViewModel.powerState().observe(this, PowerStateObserver)


        nearbyWifiAdapter = XLWifiAdapter(requireActivity(), 1,this)

        savedWifiAdapter = XLWifiAdapter(requireActivity(), 2,this)

        val context = getContext()!!
        // The scan callback is registered only after both adapters exist.
        WifiScanner.register(context, wifiCallback)

        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list1).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list1).adapter = nearbyWifiAdapter
        nearbyWifiAdapter!!.run {
            // Each tap first remembers the network and registers the receiver, so broadcasts from
            // the coming attempt reach it. A connected row only offers the system Wi-Fi settings.
            // A network already in the system's configured list is joined with its stored
            // password; an unknown one first asks for a password.
            setOnItemClickListener { adapter, view, position ->
                val wifi = adapter.data[position] as WifiInfo
                selectedWifi=wifi
                registerReceiver()
                if (wifi.isConnected) {
                    WifiConnectedDialog(requireActivity()).apply {
                        setOnConfirmClick(object : WifiConnectedDialog.ConfirmCallback(){
                            override fun onConfirm() {
                                val intent = Intent("android.settings.WIFI_SETTINGS")
                                startActivity(intent)
                            }
                        })
                    }.show()
                } else {
                    val manager = requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    //判断是否设置过
                    val isSetWifi = manager.configuredNetworks.any {
                        // Configured SSIDs come quoted, so quotes are stripped before comparing;
                        // "\"Cafe\"" equals Cafe.
                        it.SSID.replace("\"", "") == wifi.ssid
                    }
                    if (isSetWifi) {
                        showConnectingDialog()
                        WifiConnector.getInstance().connect(wifi.ssid, wifi.password)
                    } else {
                        WifiPasswordDialog(requireActivity(), wifi.ssid.orEmpty()).apply {
                            passwordListener = (object : WifiPasswordDialog.PasswordListener {
                                override fun onPasswordInput(password: String) {
                                    // Starts or restarts the ten-second timeout before the attempt
                                    // is made.
                                    showConnectingDialog()
                                    WifiConnector.getInstance().connect(wifi.ssid, wifi.password, password)
                                }
                            })
                            }.show()
                    }
                }
            }
        }

            requireView().findViewById<RecyclerView>(R.id.rv_wifi_list2).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rv_wifi_list2).adapter = savedWifiAdapter
            savedWifiAdapter!!.run {
                // Same flow as the nearby list, with the connected case returning early.
                setOnItemClickListener { adapter, view, position ->
                    val wifi = adapter.data[position] as WifiInfo
                    selectedWifi = wifi
                    registerReceiver()
                    if (wifi.isConnected) {
                        WifiConnectedDialog(requireActivity()).apply {
                            setOnConfirmClick(object : WifiConnectedDialog.ConfirmCallback() {
                                override fun onConfirm() {
                                    val intent = Intent("android.settings.WIFI_SETTINGS")
                                    startActivity(intent)
                                }
                            })
                        }.show()
                        return@setOnItemClickListener
                    }
                    val manager = requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    //判断是否设置过
                    val isSetWifi = manager.configuredNetworks.any {
                        it.SSID.replace("\"", "") == wifi.ssid
                    }
                    if (isSetWifi) {
                        showConnectingDialog()
                        WifiConnector.getInstance().connect(wifi.ssid, wifi.password)
                    }
                    else {
                        WifiPasswordDialog(requireActivity(), wifi.ssid.orEmpty()).apply {
                            passwordListener = (object : WifiPasswordDialog.PasswordListener {
                                override fun onPasswordInput(password: String) {
                                    showConnectingDialog()
                                    WifiConnector.getInstance().connect(wifi.ssid, wifi.password, password)
                                }
                            }
                            )
                        }.show()
                    }
                }
        }

        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_network_details)) {
            // On a device without that settings screen, startActivity throws and the toast is
            // shown instead.
            try {
                val intent1 = Intent(Settings.ACTION_WIFI_IP_SETTINGS)
                startActivity(intent1)
            } catch (e: java.lang.Exception) {
                MessageUtils.showToast("该手机无法打开Wi-Fi详情，请在系统设置中手动开启Wi-Fi详情")
            }
        }

        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.iv_home_dcyj)) {
            BatteryWarnClickListener(this).onConfirm()
        }
        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_network_speed_measurement)) {
            startActivity(Intent(requireActivity(), NetSpeedActivity::class.java))
        }
        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_phone_acceleration)) {
            SpeedUpClickListener(this).onConfirm()
        }
        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_safety_testing)) {
            startActivity(Intent(requireActivity(), SafeSpeedActivityXL::class.java))
        }
        ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.iv_setting)) {
            MineClickListener(this).onConfirm()
        }
        requireView().findViewById<TextView>(R.id.tv_wifi_refresh).setOnClickListener(RefreshClickListener(this))
        // Load-more moves to the next page before loading. Refresh rescans Wi-Fi and reloads page
        // 1; it ends the refresh animation at once, and loadSmileList ends it again when the
        // response arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requireActivity().loadFull { }
                // 页面增加
                pageNum++
                loadSmileList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 重置并重新加载
                showWifiLayout = true
                registerWifiReceiverIfNeeded()
                pageNum = 1
                loadSmileList()
                refreshLayout.finishRefresh()
            }

        })
}

    /**
     * False while the location prompt should replace the connected panel. showNoLocationView sets
     * it; it is set back to true whenever a rescan is requested after a grant, a refresh or a
     * state change.
     */
    private var showWifiLayout: Boolean = true


    /**
     * Nothing changes when the view is gone or before the first scan report. When connected, only
     * the connected panel shows, with the name unless the SSID is "unknown ssid"; otherwise only
     * the disconnected panel shows. With showWifiLayout false, the connected panel is hidden again
     * and the location prompt is shown, and its button asks for permission.
     */
    private fun updateWifiLayout(info: WifiConnectionInfo){
        //判断是否有Wifi列表页  无则返回
        if (view?.findViewById<LinearLayout>(R.id.rl_no_wifi) == null) return
        //判断无Wifi页面是否可展示
        if (!canShowNoWifi) return
        //是否连接
        if (info.isConnected) {
            requireView().findViewById<LinearLayout>(R.id.rl_no_wifi).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_disconnect).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).visibility =
                View.VISIBLE
            //判断是否获取到ssid
            if (info.ssid!="unknown ssid"){
                requireView().findViewById<TextView>(R.id.tv_wifi_name).text = info.ssid
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.rl_no_wifi).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_disconnect).visibility =
                View.VISIBLE
        }
        if (!showWifiLayout) {
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).setVisibility(
                View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(
                View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener{
                requestLocationPermission()
            }
        }
    }

    /**
     * Registers the scan callback again, which is how refresh, permission grants and state changes
     * request a rescan here.
     */
    internal fun registerWifiReceiverIfNeeded() {
        // A delayed call after the fragment is detached has no context and scans nothing.
        WifiScanner.register(context ?: return, wifiCallback)
    }

    /**
     * Publishes the first connected row's SSID to the shared config, or 未知 when no row is
     * connected or its SSID is empty.
     */
    private fun updateConnectedSsidText(list: List<WifiInfo>) {
        val ssid = list.firstOrNull { it.isConnected }?.ssid
        val connectedName = if (!ssid.isNullOrEmpty()) ssid else "未知"
        XLSourceConfig.getInstance().wifiName = connectedName
    }

    /**
     * 无wifi连接，需要开启安卓手机wifi功能
     */
    fun showNoWifiLayout() {
        // Returns when the view is gone. Otherwise it shows only the no-Wi-Fi panel and sends both
        // open buttons through the write-settings flow, with WifiOpenAction as the action to run
        // once granted.
        if (view?.findViewById<LinearLayout>(R.id.rl_wifi_connected) == null) return
        requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).setVisibility(
            View.GONE)
        requireView().findViewById<LinearLayout>(R.id.rl_wifi_disconnect).setVisibility(
            View.GONE)
        requireView().findViewById<LinearLayout>(R.id.rl_no_wifi).setVisibility(
            View.VISIBLE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(
            View.GONE)

        ClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.tv_wifi_open)) {
            showWifiSwitchDialog(WifiOpenAction(this))
        }

        ClickUtils.setOnClick(requireView().findViewById<TextView>(R.id.tv_wifi_open2)) {
            showWifiSwitchDialog(WifiOpenAction(this))
        }
    }

    /**
     * EventBus calls this on the main thread for each posted XLMessageWrap while the fragment is
     * registered, from initAd until onDestroy. Only "update_net_speed" is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wrap: XLMessageWrap) {
        when (wrap.message) {
            "update_net_speed" -> {
                // 更新网速逻辑
                onNetSpeedUpdated()
            }
        }
    }

    fun onNetSpeedUpdated() {}

    fun setPendingChargingPage(pending: Boolean) {
        pendingChargingPage = pending
    }

    fun isPendingChargingPage(): Boolean = pendingChargingPage

    /**
     * Inner class, so it can reach the fragment's selected network and dialogs. Network-state
     * broadcasts are mostly only logged; CONNECTED and DISCONNECTED act on selectedWifi. A
     * supplicant authentication error closes the dialog, reports the failure to the connector and
     * shows a wrong-password toast.
     */
    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action
            ) {
                try {
                if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val originNetInfo: NetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                        val detailState = originNetInfo.detailedState
                        Log.e(TAG, detailState.toString() + "")
                        when (detailState) {
                            NetworkInfo.DetailedState.CONNECTING -> Log.e(TAG, "CONNECTING")
                            NetworkInfo.DetailedState.AUTHENTICATING -> Log.e(
                                TAG,
                                "AUTHENTICATING"
                            )
                            NetworkInfo.DetailedState.CONNECTED -> {
                                Log.e(TAG, "CONNECTED")
                                val ssid= WifiUtils.getCurrentSsid()
                                // Success is reported only when the tapped network was not marked
                                // connected and the current SSID, with quotes stripped, is that
                                // network. A connection to any other network is ignored.
                                if (selectedWifi!=null&&!selectedWifi!!.isConnected&&ssid.replace("\"","") ==selectedWifi?.ssid) {
                                    onWifiStateChanged("CONNECTED",selectedWifi?.ssid!!)
                                    MessageUtils.showToast("连接成功")

                                }
                            }
                            NetworkInfo.DetailedState.SCANNING -> Log.e(
                                TAG,
                                "DISCONNECTED"
                            )
                            NetworkInfo.DetailedState.DISCONNECTING -> Log.e(
                                TAG,
                                "DISCONNECTED"
                            )
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                Log.e(TAG, "DISCONNECTED")
                                // A loss is reported only for a network that was marked connected.
                                if (selectedWifi!=null&&selectedWifi!!.isConnected)  onWifiStateChanged("DISCONNECTED",selectedWifi?.ssid!!)
                            }
                            NetworkInfo.DetailedState.SUSPENDED -> Log.e(
                                TAG,
                                "SUSPENDED"
                            )
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                Log.e(
                                    TAG,
                                    "OBTAINING_IPADDR： 额外信息：" + originNetInfo.extraInfo
                                )
                            }
                            NetworkInfo.DetailedState.FAILED -> Log.e(TAG, "FAILED")
                            NetworkInfo.DetailedState.BLOCKED -> Log.e(TAG, "BLOCKED")
                            NetworkInfo.DetailedState.IDLE -> Log.e(TAG, "DISCONNECTED")
                            else -> Log.e(TAG, "Default")
                        }
                    } else {
                        Log.e(TAG, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: Exception) {
                    // Any exception raised while handling the broadcast is printed, and the
                    // broadcast is ignored.
                    e.printStackTrace()
                }
            } else if (intent != null && WifiManager.SUPPLICANT_STATE_CHANGED_ACTION == intent.action
                && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                // Reached only for a supplicant broadcast whose error extra is
                // ERROR_AUTHENTICATING; other supplicant changes are ignored.
                dismissLoadingDialog()
                WifiConnector.getInstance().handleConnectFailure(selectedWifi?.ssid, selectedWifi?.password, true)
                MessageUtils.showToast("密码错误")
            }

        }

    }

    fun showNoLocationView(){
        // The next layout update puts the location prompt in place of the connected panel.
        showWifiLayout = false
        // The tip dialog is created once and shown only when it is not already on screen.
        if (locationTipDialog == null)
            locationTipDialog = LocationTipDialog(requireActivity(), R.style.LocationTipDialog)
        if (!locationTipDialog!!.isShowing)
            locationTipDialog!!.show()
    }

    private fun showNetworkDialog() {
        // Confirming the dialog rescans.
        NetworkDialog(context, object : NetworkCallback() {
            override fun onConfirm() {
                registerWifiReceiverIfNeeded()
            }
        }).show()
    }

    internal fun setNoWifiVisible(visible: Boolean) {
        // Does nothing once the view is gone.
        view?.findViewById<LinearLayout>(R.id.rl_no_wifi)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With Wi-Fi off the lists give way to the no-Wi-Fi panel.
     */
    internal fun setWifiEnabledUi(enabled: Boolean) {
        setNoWifiVisible(!enabled)
        view?.findViewById<LinearLayout>(R.id.ll_wifi_list)?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Shows the connected panel with the network's name when it is connected, else the
     * disconnected panel.
     */
    internal fun showConnected(wifi: WifiInfo) {
        // Does nothing once the view is gone. The name is written only when the network is
        // connected.
        val root = view ?: return
        root.findViewById<LinearLayout>(R.id.rl_wifi_connected).visibility = if (wifi.isConnected) View.VISIBLE else View.GONE
        root.findViewById<LinearLayout>(R.id.rl_wifi_disconnect).visibility = if (wifi.isConnected) View.GONE else View.VISIBLE
        if (wifi.isConnected) root.findViewById<TextView>(R.id.tv_wifi_name).text = wifi.ssid
    }

    /**
     * Keeps the last scanned list under "wifi_list".
     */
    internal fun saveWifiList(list: List<WifiInfo>) {
        SpUtils.put("wifi_list", Gson().toJson(list))
    }

    /**
     * Runs just before Wi-Fi is switched on: the network dialog offers the rescan once it is on.
     */
    internal fun prepareWifi() {
        showNetworkDialog()
    }

    override fun getLayoutId(): Int = R.layout.fragment_wifi

    override fun onResume() {
        super.onResume()
        // The guide view is loaded into fl_container only when CoreManager reports both conditions
        // and isFirst1 is set. Clearing the flag first keeps later resumes from loading it again
        // until initAd sets it again.
        if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp() && CoreMmkvUtils.getBoolean("isFirst1")) {
            CoreMmkvUtils.set("isFirst1", false)
            //新手功能引导
            requireActivity().loadGGNative(requireView().findViewById<FrameLayout>(R.id.fl_container))
        }
    }

    override fun onDestroy() {
        // Undoes initAd's scan and EventBus registrations and drops the broadcast receiver;
        // unregisterWifiReceiver ignores the case where the receiver is not registered.
        WifiScanner.unregister(wifiCallback)
        EventBus.getDefault().unregister(this)
        unregisterWifiReceiver()
        super.onDestroy()
    }

}
