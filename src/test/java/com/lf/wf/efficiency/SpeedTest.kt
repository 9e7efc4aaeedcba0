/*
 * Checks four home-screen features: the speed test, speed history, safety check and phone
 * speed-up. Each is reached by tapping its home button and building the screen that tap started.
 * The speed test runs against the stub server, and its result is read back from SpeedDb and from
 * the finish screen; history is seeded into SpeedDb directly. The safety check's timers run on an
 * RxJava TestScheduler installed for that test alone, so tearDown resets RxJavaPlugins before
 * stopping Koin.
 */
package com.lf.wf.efficiency

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.common.core.util.SpUtils
import com.lf.wf.efficiency.config.XLSourceConfig
import com.lf.wf.efficiency.ui.MainActivity
import com.lf.wf.efficiency.ui.main.PhoneSpeedActivityFF
import com.lf.wf.efficiency.ui.main.SafeSpeedActivityXL
import com.lf.wf.efficiency.ui.netspeed.NetSpeedActivity
import com.lf.wf.efficiency.ui.netspeed.NetSpeedFinishActivity
import com.lf.wf.efficiency.ui.netspeed.NetSpeedHistoryActivity
import common.kit.app.core.db.netspeed.NetSpeedBean
import common.kit.app.core.db.netspeed.SpeedDb
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.lf.wf.efficiency.TestSupport.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTest {

    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        TestSupport.startServer()
    }

    @After
    fun tearDown() {
        // Without this reset the computation scheduler would stay the TestScheduler, which nothing
        // advances in later tests.
        RxJavaPlugins.reset()
        stopKoin()
    }

    private fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))

    private fun tap(view: View) {
        // 600 ms on the looper clock before each click keeps taps apart. The idle afterwards runs
        // what the click posted, but not later delayed posts.
        looper.idleFor(Duration.ofMillis(600))
        view.performClick()
        looper.idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Builds whatever activity class the intent names, so callers check the type afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Taps a home button and returns the screen it started. */
    private fun fromHome(home: Activity, id: Int): Activity {
        tap(home, id)
        // nextStartedActivity pops that intent from the home screen's queue.
        return open(shadowOf(home).nextStartedActivity)
    }

    private fun rows(activity: Activity): List<String> {
        // A RecyclerView creates its row views only once measured and laid out, so this is done
        // here at a fixed 1080 by 1920 px; only rows that fit that height are returned.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Each row's texts are joined with no separator, which gives strings like the ones
        // asserted in the history test.
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString("") }
    }

    /**
     * Depth-first over every TextView, visible or not; an empty TextView adds an empty string.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun record(time: String, down: String, up: String, nds: String) = NetSpeedBean().apply {
        wifiName = "Home"; createTime = time; downSpeed = down; upSpeed = up; this.nds = nds
    }

    @Test
    fun speedTestFromHomeEndsOnFinishScreenAndStoresTheRecord() {
        XLSourceConfig.getInstance().wifiName = "Office-5G"
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val speed = fromHome(home, R.id.tv_network_speed_measurement)
        assertTrue(speed is NetSpeedActivity)
        assertEquals("Office-5G", text(speed, R.id.tv_wifi_name))

        val start = speed.findViewById<View>(R.id.tv_start)
        looper.idleFor(Duration.ofMillis(600))
        start.performClick() // no idling: the readings arrive on the main looper
        // Read before any looper run, so this is the state the click set synchronously.
        assertEquals("测速中...", text(speed, R.id.tv_start))
        var finish: Intent? = null
        // Polls until the speed screen has started another activity, and keeps that intent in
        // finish.
        waitFor("the finish screen") { finish = shadowOf(speed).nextStartedActivity; finish != null }
        // Two more seconds on the looper clock let the work posted after the hand-off run, such as
        // the toast and the button reset checked below.
        looper.idleFor(Duration.ofSeconds(2))

        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())
        val stored = SpeedDb.getAll()
        assertEquals(1, stored.size)
        val bean = stored[0]
        assertEquals("Office-5G", bean.wifiName)
        // Both speeds are stored as text with exactly two decimals, such as 12.34, and must be
        // positive.
        assertTrue(bean.downSpeed!!, bean.downSpeed!!.matches(Regex("\\d+\\.\\d\\d")) && bean.downSpeed!!.toDouble() > 0)
        assertTrue(bean.upSpeed!!, bean.upSpeed!!.matches(Regex("\\d+\\.\\d\\d")) && bean.upSpeed!!.toDouble() > 0)
        assertTrue(bean.nds!!, bean.nds!!.toDouble() >= 0)
        assertTrue(bean.createTime!!, bean.createTime!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        // With one stored record, the average kept in XLSourceConfig equals that record's download
        // speed.
        assertEquals(bean.downSpeed!!.toFloat(), XLSourceConfig.getInstance().average)
        assertEquals("开始测速", text(speed, R.id.tv_start))
        assertEquals("0", text(speed, R.id.tv_down_speed))
        // A second pop returns null, so the test started the finish screen only once.
        assertNull("one test, one screen", shadowOf(speed).nextStartedActivity)

        val screen = open(finish!!)
        assertTrue(screen is NetSpeedFinishActivity)
        assertEquals("Office-5G", text(screen, R.id.tv_wifi_name))
        assertEquals(bean.downSpeed, text(screen, R.id.tv_down_speed))
        assertEquals(bean.upSpeed, text(screen, R.id.tv_up_speed))
        assertEquals(bean.nds, text(screen, R.id.tv_nds))
        assertEquals(bean.createTime, text(screen, R.id.tv_create_time))
        assertEquals(Build.MODEL, text(screen, R.id.tv_device_model))
    }

    @Test
    fun historyShowsOneRowPerRecordAndTheDeleteDialogClearsIt() {
        // Inserted oldest first; the history lists the second insert, which has the newer time,
        // first.
        SpeedDb.insert(record("2024-01-02 10:00", "11.50", "2.25", "8"))
        SpeedDb.insert(record("2024-01-03 09:30", "30.00", "4.75", "12"))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val speed = fromHome(home, R.id.tv_network_speed_measurement)
        tap(speed, R.id.iv_history)
        val history = open(shadowOf(speed).nextStartedActivity)
        assertTrue(history is NetSpeedHistoryActivity)
        // Each row is the time followed by the download, upload and delay labels with their
        // values, all concatenated.
        assertEquals(listOf("2024-01-03 09:30下载 30.00上传 4.75延迟 12", "2024-01-02 10:00下载 11.50上传 2.25延迟 8"),
            rows(history))
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.iv_delete).visibility)

        tap(history, R.id.iv_delete)
        // Cancelling the delete dialog keeps both records.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel))
        assertEquals(2, SpeedDb.getAll().size)
        tap(history, R.id.iv_delete)
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById<View>(R.id.tv_confirm))
        assertTrue(!dialog.isShowing)
        assertTrue(SpeedDb.getAll().isEmpty())
        // With no records left, the delete button hides and the list shows a single placeholder
        // row.
        assertEquals(View.GONE, history.findViewById<View>(R.id.iv_delete).visibility)
        assertEquals(listOf("暂无测速记录"), rows(history))
    }

    @Test
    fun safetyCheckRunsItsThreeStepsToCheckAgain() {
        // Rx computation timers in this test run only when advanceTimeTo moves this scheduler, so
        // each 2 s step lands exactly. The looper is idled after each move to apply the posted UI
        // changes.
        val timer = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val safe = fromHome(home, R.id.tv_safety_testing)
        assertTrue(safe is SafeSpeedActivityXL)
        tap(safe, R.id.tv_start)
        assertEquals("检测中", text(safe, R.id.tv_start))
        val steps = { listOf(R.id.tv_progress_name_1, R.id.tv_progress_name_2, R.id.tv_progress_name_3).map { text(safe, it) } }
        assertEquals(listOf("待检查", "待检查", "待检查"), steps())

        // Virtual time starts at 0 and the run began at the tap, so the first step completes at 2
        // s.
        timer.advanceTimeTo(2, TimeUnit.SECONDS); looper.idle()
        assertEquals(listOf("安全", "待检查", "待检查"), steps())
        assertEquals(View.VISIBLE, safe.findViewById<View>(R.id.iv_progress_complate_1).visibility)
        // A tap while a run is going only shows a toast and does not restart it.
        tap(safe, R.id.tv_start)
        assertEquals("正在检测中...", ShadowToast.getTextOfLatestToast())
        assertEquals("检测中", text(safe, R.id.tv_start))

        timer.advanceTimeTo(4, TimeUnit.SECONDS); looper.idle()
        assertEquals(listOf("安全", "安全", "待检查"), steps())
        assertEquals("检测中", text(safe, R.id.tv_start))
        timer.advanceTimeTo(6, TimeUnit.SECONDS); looper.idle()
        assertEquals(listOf("安全", "安全", "安全"), steps())
        assertEquals("再次检测", text(safe, R.id.tv_start))
        assertEquals(View.GONE, safe.findViewById<View>(R.id.progressbar_3).visibility)

        tap(safe, R.id.tv_start) // "再次检测" starts a new run
        assertEquals("检测中", text(safe, R.id.tv_start))
        assertEquals(listOf("待检查", "待检查", "待检查"), steps())
    }

    @Test
    fun speedUpOpensForRequest999StoresItsTimeThenRefusesForTenMinutes() {
        // 42 is shown by the speed-up screen as 42%.
        XLSourceConfig.getInstance().value = 42
        assertEquals(0L, SpUtils.getLong("speed_time"))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(home, R.id.tv_phone_acceleration)
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(PhoneSpeedActivityFF::class.java.name, request.intent.component!!.className)
        // Only the low 16 bits are compared, because a request sent from a fragment carries extra
        // bits above them.
        assertEquals(999, request.requestCode and 0xffff)

        val phone = open(request.intent)
        assertEquals("42%", text(phone, R.id.tv_value))
        // Four seconds on the looper clock are enough for the speed-up to finish, set RESULT_OK
        // and store its time.
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals("加速完成", text(phone, R.id.tv_state))
        assertEquals(Activity.RESULT_OK, shadowOf(phone).resultCode)
        val done = SpUtils.getLong("speed_time")
        // speed_time holds epoch milliseconds, compared here against the current time.
        assertTrue(Math.abs(System.currentTimeMillis() - done) < 60_000)

        tap(home, R.id.tv_phone_acceleration)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivityForResult)

        // The tap is still refused 9 minutes after the stored time, and 11 minutes after it the
        // screen opens again, so the refusal ends somewhere between the two.
        SpUtils.put("speed_time", System.currentTimeMillis() - 9 * 60 * 1000)
        tap(home, R.id.tv_phone_acceleration)
        assertNull(shadowOf(home).nextStartedActivityForResult)
        SpUtils.put("speed_time", System.currentTimeMillis() - 11 * 60 * 1000)
        tap(home, R.id.tv_phone_acceleration)
        assertEquals(999, shadowOf(home).nextStartedActivityForResult.requestCode and 0xffff)
        // The value for the next run then lies within 35 to 59.
        assertTrue(XLSourceConfig.getInstance().value in 35..59)
    }

    @Test
    fun withoutNetworkTheSpeedTestDoesNotStart() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null)
        val speed = Robolectric.buildActivity(NetSpeedActivity::class.java).setup().get()
        tap(speed, R.id.tv_start)
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", text(speed, R.id.tv_start))
        // Two seconds later nothing was started and nothing was stored.
        looper.idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(speed).nextStartedActivity)
        assertTrue(SpeedDb.getAll().isEmpty())
    }
}
