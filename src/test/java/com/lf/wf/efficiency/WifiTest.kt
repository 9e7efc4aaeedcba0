/*
 * Drives the app's Wi-Fi home screen, detail screen and dialogs under Robolectric, with
 * WifiManager, connectivity broadcasts and permissions all shadowed. Each test calls home() to
 * build MainActivity, then steps the main looper's clock with idle(ms) past the app's delayed
 * scans and timeouts. Taps go through tap(), which spaces clicks 600 ms apart. Network state
 * changes are faked as system broadcasts. Results are read back from list rows, the latest dialog
 * and toast, WifiManager's configured networks, and the saved-SSID JSON kept in SpUtils under
 * "connect_ssid". The Koin context is global, so tearDown stops it after every test.
 */
package com.lf.wf.efficiency

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.wifi.ui.common.dialog.CenterDialog
import app.wifi.ui.common.dialog.PermissionDialog
import app.wifi.ui.page.dialog.WifiPasswordDialog
import com.app.common.core.dialog.WifiConnectedDialog
import com.app.common.core.dialog.WriteSettingsDialog
import com.app.common.core.util.SpUtils
import com.app.common.core.wifi.LocationTipDialog
import com.app.common.core.wifi.NetworkDialog
import com.lf.wf.efficiency.config.XLSourceConfig
import com.lf.wf.efficiency.ui.MainActivity
import com.lf.wf.efficiency.ui.main.WifiDetailActivityXL
import com.lf.wf.efficiency.ui.main.WifiFragmentXL
import com.lf.wf.efficiency.ui.main.WifiListCallback
import com.lf.wf.efficiency.wificore.WifiInfo
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val wm get() = app.getSystemService(WifiManager::class.java)
    /**
     * These are getters rather than stored values, because Robolectric gives each test a fresh
     * application and so they must be looked up on every use.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task that falls
     * due. The 2100 ms steps in these tests pass the app's 2 s delayed rescans and refreshes.
     */
    private fun idle(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

    @Before
    fun setUp() {
        TestSupport.startServer()
        // Seeds four secured networks at -40 to -70 dBm. This is every test's scan unless the test
        // replaces it.
        shadowOf(wm).setScanResults(listOf(net("Home", -40), net("Cafe", -50), net("Shop", -60), net("Office", -70)))
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The BSSID's last digit comes from the level: -40 gives -(-40)/10 = 4, so "…:04", and -45
     * also gives 4. The capabilities string is why nearby rows read "WPA2".
     */
    private fun net(ssid: String, level: Int) =
        ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0${-level / 10}", "[WPA2-PSK-CCMP][ESS]", level, 2412)

    private fun joined(ssid: String) = shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).apply { setSSID(ssid); setNetworkId(7); setLinkSpeed(72); setInetAddress(InetAddress.getByName("192.168.1.23")) }
    })

    /**
     * The SSID is stored in quotes, as WifiManager keeps it. The returned network id is what
     * lastEnabledNetwork is compared against.
     */
    private fun configured(ssid: String) = wm.addNetwork(WifiConfiguration().apply { SSID = "\"$ssid\"" })

    /**
     * The saved list is written before the activity is built. setup() runs it to resumed, and
     * idle(2100) lets the first delayed scan fill the lists.
     */
    private fun home(location: Boolean = true, saved: String = """["Home","Office"]"""): Activity {
        if (location) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        SpUtils.put("connect_ssid", saved)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(2100) }
    }

    /**
     * The root is dispatched by type because Activity, Dialog and View each have their own
     * findViewById. Any other root fails the cast.
     */
    private fun find(root: Any, id: Int): View = when (root) {
        is Activity -> root.findViewById(id)
        is Dialog -> root.findViewById(id)
        else -> (root as View).findViewById(id)
    }

    /**
     * An id of 0 clicks the root view itself, as for a whole list row.
     */
    private fun tap(root: Any, id: Int = 0) {
        // Keeps taps 600 ms apart on the looper clock, for the double-tap guard that TestSupport
        // resets.
        idle(600)
        (if (id == 0) root as View else find(root, id)).performClick()
        // Runs what the click posted without moving the clock.
        looper.idle()
    }

    private fun text(root: Any, id: Int) = (find(root, id) as TextView).text.toString()

    private fun shown(root: Any, id: Int) = find(root, id).visibility == View.VISIBLE

    /**
     * Only the children the RecyclerView has laid out are returned, and the 100 ms idle lets a
     * pending list update reach them first.
     */
    private fun rows(screen: Activity, list: Int): List<View> {
        idle(100)
        val rv = screen.findViewById<RecyclerView>(list)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Each row reads as "ssid state", for example "Office 已连接".
     */
    private fun texts(screen: Activity, list: Int) = rows(screen, list).map { text(it, R.id.tv_item_ssid) + " " + text(it, R.id.tv_item_state) }

    /**
     * first throws if no row has that SSID, which fails the test.
     */
    private fun row(screen: Activity, list: Int, ssid: String) = rows(screen, list).first { text(it, R.id.tv_item_ssid) == ssid }

    private inline fun <reified T : Dialog> latest(): T {
        val dialog = ShadowDialog.getLatestDialog()
        // Fails unless the most recent dialog is of type T and still showing. A dialog that was
        // dismissed counts as not found.
        assertTrue("showing ${T::class.simpleName}", dialog is T && dialog.isShowing)
        return dialog as T
    }

    private fun broadcast(state: DetailedState) {
        // The info reports connected only for CONNECTED. Every other state is sent as available
        // but not connected.
        val info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == DetailedState.CONNECTED)
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        looper.idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * !! fails the test if nothing was ever saved.
     */
    private fun saved() = SpUtils.getString("connect_ssid")!!

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid. The wifi-off test flips it from errored
     * to allowed between taps.
     */
    private fun canWrite(mode: Int) = app.getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)

    /**
     * nextStartedActivity removes the intent it returns, so this is called once per tap that opens
     * a detail screen.
     */
    private fun detail(home: Activity) =
        Robolectric.buildActivity(WifiDetailActivityXL::class.java, shadowOf(home).nextStartedActivity).setup()

    private fun typePassword(dialog: Dialog, password: String) {
        dialog.findViewById<EditText>(R.id.et_password).setText(password)
        tap(dialog, R.id.btn_confirm)
    }

    @Test
    fun scanSplitsSavedAndNearbyListsAndPutsTheConnectedFirst() {
        // Office is joined but not saved, so it still heads the nearby list as connected. Home is
        // saved, so it is left out of the nearby list.
        joined("Office")
        val home = home(saved = """["Home"]""")
        assertEquals(listOf("Home 已保存"), texts(home, R.id.rv_wifi_list2))
        assertEquals(listOf("Office 已连接", "Cafe WPA2", "Shop WPA2"), texts(home, R.id.rv_wifi_list1))
        assertTrue(shown(home, R.id.rl_wifi_connected))
        assertEquals("Office", text(home, R.id.tv_wifi_name))
        assertEquals("Office", XLSourceConfig.getInstance().wifiName)
    }

    @Test
    fun typedPasswordConnectsAndTheNetworkMovesToTheSavedList() {
        val home = home()
        tap(row(home, R.id.rv_wifi_list1, "Cafe"))
        val dialog = latest<WifiPasswordDialog>()
        assertEquals("Cafe", text(dialog, R.id.tv_ssid))
        // The visibility toggle switches the field to plain text.
        tap(dialog, R.id.ll_toggle_visibility)
        assertTrue(dialog.findViewById<EditText>(R.id.et_password).transformationMethod is HideReturnsTransformationMethod)
        // Seven characters are refused with a toast and the dialog stays open. Eight are accepted.
        typePassword(dialog, "1234567")
        assertEquals("请至少输入8位有效密码", toast())
        assertTrue(dialog.isShowing)

        typePassword(dialog, "12345678")
        assertFalse(dialog.isShowing)
        val loading = latest<CenterDialog>()
        val config = wm.configuredNetworks.single()
        assertEquals("\"Cafe\"" to "\"12345678\"", config.SSID to config.preSharedKey)
        assertEquals(config.networkId, shadowOf(wm).lastEnabledNetwork.first)

        joined("Cafe")
        broadcast(DetailedState.CONNECTED)
        assertEquals("连接成功", toast())
        // The saved JSON keeps the SSID with its quotes.
        assertTrue(saved().contains("\"Cafe\""))
        // Moves past the app's delays after the connect. By 4.2 s the loading dialog has closed
        // and Cafe heads the saved list as connected.
        idle(4200)
        assertFalse(loading.isShowing)
        assertEquals(listOf("Cafe 已连接", "Home 已保存", "Office 已保存"), texts(home, R.id.rv_wifi_list2))
    }

    @Test
    fun openNetworkJoinsWithoutAKey() {
        // "[ESS]" alone marks an open network, so the typed text is ignored and the config gets no
        // key and KeyMgmt.NONE.
        shadowOf(wm).setScanResults(listOf(ShadowScanResult.newInstance("Free", "02:00:00:00:00:09", "[ESS]", -45, 2412)))
        val home = home()
        tap(row(home, R.id.rv_wifi_list1, "Free"))
        typePassword(latest<WifiPasswordDialog>(), "typed-anyway")
        val config = wm.configuredNetworks.single()
        assertEquals("\"Free\"" to null, config.SSID to config.preSharedKey)
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
        assertEquals(config.networkId, shadowOf(wm).lastEnabledNetwork.first)
    }

    @Test
    fun nothingReachesTheHomeFragmentAfterItsScreenIsDestroyed() {
        configured("Cafe")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(2100) }
        val home = screen.get()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<WifiFragmentXL>().single()
        tap(row(home, R.id.rv_wifi_list1, "Cafe"), R.id.tv_item_detail)
        tap(detail(home).get(), R.id.tv_connect_or_disconnect)
        joined("Cafe")
        // From here three delayed jobs are queued, and the screen is destroyed before any of them
        // runs.
        broadcast(DetailedState.CONNECTED) // the home rescans 2 s later
        tap(row(home, R.id.rv_wifi_list1, "Shop")) // the home's own receiver waits for Shop
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) // the lists refresh 2 s later
        looper.idle()
        screen.pause().stop().destroy()
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        // Runs all of those jobs after the destroy. The fragment must by then have left EventBus
        // and unregistered its state receiver.
        idle(2100)
        assertFalse(EventBus.getDefault().isRegistered(fragment))
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is WifiFragmentXL.WifiStateReceiver })
    }

    @Test
    fun listCallbackShowsTheNearbySectionAgainAfterAnEmptyScan() {
        val home = home() as FragmentActivity
        val lists = WifiListCallback(home.supportFragmentManager.fragments.filterIsInstance<WifiFragmentXL>().single())
        // An empty load hides the nearby section; the next non-empty load must show it again.
        lists.onWifiListLoaded(emptyList())
        assertFalse(shown(home, R.id.ll_list_1))
        lists.onWifiListLoaded(listOf(WifiInfo("Cafe", null, false, 80, "WPA2")))
        assertTrue(shown(home, R.id.ll_list_1))
    }

    @Test
    fun detailScreenShowsTheNetworkAndReportsItsConnectToTheHome() {
        joined("Office")
        val cafe = configured("Cafe")
        val home = home()
        tap(row(home, R.id.rv_wifi_list2, "Office"), R.id.tv_item_detail)
        val screen = detail(home)
        val office = screen.get()
        // The strength and type come from the seeded Office scan at -70. The IP and speed come
        // from joined().
        assertEquals(listOf("Office", "60%", "WPA2", "断开连接", "192.168.1.23", "72Mbps"),
            listOf(R.id.tv_wifi_name, R.id.tv_wifi_strength, R.id.tv_wifi_encryption_type, R.id.tv_connect_or_disconnect,
                R.id.tv_wifi_ip, R.id.tv_wifi_most_speed).map { text(office, it) })
        // On the connected network this button shows WifiConnectedDialog rather than disconnecting
        // at once.
        tap(office, R.id.tv_connect_or_disconnect)
        latest<WifiConnectedDialog>()
        screen.pause().stop().destroy()

        // Cafe is configured but not in the saved JSON, so it is still listed as nearby.
        tap(row(home, R.id.rv_wifi_list1, "Cafe"), R.id.tv_item_detail)
        val detail = detail(home).get()
        assertEquals("立即连接", text(detail, R.id.tv_connect_or_disconnect))
        tap(detail, R.id.tv_connect_or_disconnect)
        assertEquals("连接中...", text(detail, R.id.tv_connect_or_disconnect))
        assertEquals(cafe, shadowOf(wm).lastEnabledNetwork.first)
        // A failed connect restores the button's label and leaves it enabled for a retry.
        broadcast(DetailedState.FAILED)
        assertEquals("立即连接", text(detail, R.id.tv_connect_or_disconnect))
        assertTrue(find(detail, R.id.tv_connect_or_disconnect).isEnabled)

        joined("Cafe")
        broadcast(DetailedState.CONNECTED)
        assertEquals("连接成功", toast())
        // A successful connect closes the detail screen.
        assertTrue(detail.isFinishing)
        assertTrue(saved().contains("\"Cafe\""))
    }

    @Test
    fun withoutLocationTheTipShowsAndARefusalLeadsToAppSettings() {
        val home = home(location = false)
        latest<LocationTipDialog>().dismiss()
        assertTrue(shown(home, R.id.ll_wifi_no_loca))
        assertFalse(shown(home, R.id.rl_wifi_connected))

        tap(home, R.id.tv_wifi_loca)
        val ask = latest<PermissionDialog>()
        assertEquals("去申请", text(ask, R.id.tv_sure))
        tap(ask, R.id.tv_sure)
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(ACCESS_FINE_LOCATION, request.requestedPermissions.single())
        // Robolectric never answers a permission request by itself, so the denial is fed back by
        // hand.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        looper.idle()
        assertTrue(SpUtils.getBoolean("isFirstStorage"))

        tap(home, R.id.tv_wifi_loca)
        tap(latest<PermissionDialog>(), R.id.tv_sure)
        // After a refusal, two dialogs in a row lead to the app's details page in system settings.
        tap(latest<PermissionDialog>(), R.id.tv_sure)
        val settings = shadowOf(home).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.packageName, settings.action + " " + settings.dataString)
    }

    @Test
    fun wifiOffAsksForWriteSettingsThenSwitchesWifiOnAndRescans() {
        wm.isWifiEnabled = false
        canWrite(AppOpsManager.MODE_ERRORED)
        val home = home()
        assertTrue(shown(home, R.id.rl_no_wifi))
        tap(home, R.id.tv_wifi_open)
        // Cancelling records the refusal under "isRefuse". The next tap then gives only a toast,
        // and no dialog is shown.
        tap(latest<WriteSettingsDialog>(), R.id.tv_cancel)
        assertTrue(SpUtils.getBoolean("isRefuse"))
        tap(home, R.id.tv_wifi_open)
        assertEquals("请到设置-应用-权限管理中开启修改系统设置权限", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        canWrite(AppOpsManager.MODE_ALLOWED)
        // With the op allowed, this second button switches Wi-Fi on directly.
        tap(home, R.id.tv_wifi_open2)
        assertTrue(wm.isWifiEnabled)
        tap(latest<NetworkDialog>(), R.id.tv_sure)
        idle(2100)
        assertFalse(shown(home, R.id.rl_no_wifi))
        // Home and Office are saved and none is joined, so only Cafe and Shop remain nearby.
        assertEquals(listOf("Cafe WPA2", "Shop WPA2"), texts(home, R.id.rv_wifi_list1))
    }

    @Test
    fun wrongPasswordAndNoAnswerEndTheAttempt() {
        configured("Office")
        val home = home()
        tap(row(home, R.id.rv_wifi_list1, "Cafe"))
        typePassword(latest<WifiPasswordDialog>(), "wrongpass")
        val loading = latest<CenterDialog>()
        app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        looper.idle()
        assertEquals("密码错误", toast())
        assertFalse(loading.isShowing)
        assertEquals(listOf("\"Office\""), wm.configuredNetworks.map { it.SSID })

        // A new attempt at once: the first attempt's 10 s end without closing it.
        tap(row(home, R.id.rv_wifi_list2, "Office"))
        // With the confirm at 0 ms, the Office tap lands at 600 ms. At 10.3 s the first attempt's
        // 10 s timeout has passed, but the reshown loading dialog stays open; at 11.3 s the second
        // attempt's timeout, due at 10.6 s, has closed it.
        idle(9_700)
        assertEquals("密码错误", toast())
        assertTrue(loading.isShowing)
        idle(1_000)
        assertFalse(loading.isShowing)
        assertEquals("连接失败", toast())
    }

    @Test
    fun connectedRowOffersWifiSettingsAndItsDisconnectForgetsIt() {
        joined("Office")
        val home = home()
        tap(row(home, R.id.rv_wifi_list2, "Office"))
        tap(latest<WifiConnectedDialog>(), R.id.tv_sure)
        // The dialog's confirm opens the system Wi-Fi settings.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(home).nextStartedActivity.action)

        broadcast(DetailedState.DISCONNECTED)
        // A disconnect removes the connected network from the saved list, leaving only Home.
        assertEquals("[\"Home\"]", saved())
    }
}
