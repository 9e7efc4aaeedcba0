/*
 * Robolectric tests of the battery screens: the home reacting to charger changes, the charging
 * page, the warning path and the health page. Each test fakes the device battery with battery,
 * which sends a sticky ACTION_BATTERY_CHANGED and runs the main looper, then opens activities with
 * open and checks texts, drawables, started intents, result codes and SpUtils values. Every test
 * begins at 60% and discharging, and tearDown stops Koin so no Koin context carries into the next
 * test.
 */
package com.lf.wf.efficiency

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.BatteryManager.*
import android.os.Looper
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.common.core.util.SpUtils
import com.lf.wf.efficiency.ui.MainActivity
import com.lf.wf.efficiency.ui.main.XLBatteryHealthyActivity
import com.lf.wf.efficiency.ui.main.XLBatteryLifeWarnActivity
import com.lf.wf.efficiency.ui.main.XLChargingPowerActivity
import com.lf.wf.efficiency.view.WaveProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatteryTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.startServer()
        // healthBranchesGoodColdElseAndDischarging reads this 60% discharging state without
        // sending its own.
        battery(60, BATTERY_STATUS_DISCHARGING)
    }

    @After
    fun tearDown() = stopKoin()

    /** The device's battery: a sticky ACTION_BATTERY_CHANGED, then the main looper runs. */
    private fun battery(level: Int, status: Int, plugged: Int = if (status == BATTERY_STATUS_CHARGING) BATTERY_PLUGGED_AC else 0,
                        health: Int = BATTERY_HEALTH_GOOD, voltage: Int = 4200, temp: Int = 305) {
        // A sticky broadcast is also delivered to receivers registered later, so pages opened
        // after this call see the state; scale 100 makes level a percent, voltage is in mV (4200)
        // and temperature in tenths of a degree (305 is 30.5°C).
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
            .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged).putExtra(EXTRA_HEALTH, health)
            .putExtra(EXTRA_VOLTAGE, voltage).putExtra(EXTRA_TEMPERATURE, temp))
        idle()
    }

    /**
     * idleFor advances the main looper clock by ms and runs every task due by then, including
     * delayed ones; 100 ms is the default settle time.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup runs create, start, post-create, resume and visible; without an intent the activity
     * gets a plain one naming cls.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns and removes the next started intent, or null when none is left, so each call sees
     * only the starts since the previous one.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    @Test
    fun homeOpensChargingPageOnSecondSwitchToCharging() {
        val main = open(MainActivity::class.java)
        started(main) // whatever the home opened at start
        battery(40, BATTERY_STATUS_CHARGING)
        assertNull("first switch only sets the pending flag", started(main))
        assertEquals(BATTERY_PLUGGED_AC, SpUtils.getInt("power_state"))
        battery(40, BATTERY_STATUS_DISCHARGING)
        assertEquals(0, SpUtils.getInt("power_state"))
        assertNull(started(main))
        battery(45, BATTERY_STATUS_CHARGING)
        val intent = started(main)!!
        assertEquals(XLChargingPowerActivity::class.java.name, intent.component!!.className)

        // The page gets the intent the home sent, so it is tested as the home would open it.
        val page = open(XLChargingPowerActivity::class.java, intent)
        assertEquals("45%", page.text(R.id.tv_electricity))
        assertEquals(45, page.findViewById<WaveProgress>(R.id.main_wp).value)
        // (100 - 45) * 10 / 60 h = 9.1666 h -> 9 h 10 min
        val time = page.findViewById<TextView>(R.id.tv_available_time)
        assertEquals("9小时10分钟", time.text.toString())
        assertEquals(View.VISIBLE, time.visibility)
        assertEquals("充电预估", page.text(R.id.tv_tip))
        val spanned = time.text as Spanned
        val spans = spanned.getSpans(0, spanned.length, AbsoluteSizeSpan::class.java)
        // Only the unit words carry AbsoluteSizeSpan, each 14 with dip true, so the numbers are
        // not sized by these spans.
        assertEquals(listOf("小时", "分钟"), spans.map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() })
        assertTrue(spans.all { it.size == 14 && it.dip })
        // Opening the charging page once raised open_power_charging_count from 0 to 1.
        assertEquals(1, SpUtils.getInt("open_power_charging_count"))
    }

    @Test
    fun homeWarningButtonOpensWarningThenHealthScreen() {
        val main = open(MainActivity::class.java)
        started(main)
        // Advances 600 ms so that tasks the home posts with a delay up to then have run before the
        // click.
        idle(600)
        main.findViewById<View>(R.id.iv_home_dcyj).performClick()
        idle()
        val forResult = shadowOf(main).nextStartedActivityForResult!!
        val intent = forResult.intent
        assertEquals(XLBatteryLifeWarnActivity::class.java.name, intent.component!!.className)
        // Only the low 16 bits of the request code are compared, so higher bits set on it do not
        // affect the match with 888.
        assertEquals(888, forResult.requestCode and 0xffff)

        val warn = open(XLBatteryLifeWarnActivity::class.java, intent)
        idle(600)
        warn.findViewById<View>(R.id.tv_jiance).performClick()
        idle()
        assertEquals(XLBatteryHealthyActivity::class.java.name, started(warn)!!.component!!.className)
        assertTrue("the warning closes", warn.isFinishing)
    }

    @Test
    fun healthScreenShowsTheBattery() {
        // CURRENT_NOW is in microamps; the page shows -351999 as 351mA, the magnitude divided by
        // 1000 with the fraction dropped.
        shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).setLongProperty(BATTERY_PROPERTY_CURRENT_NOW, -351999)
        // 4215 mV shows as 4.22V and 312 tenths of a degree as 31.2°C.
        battery(80, BATTERY_STATUS_CHARGING, voltage = 4215, temp = 312)
        val health = open(XLBatteryHealthyActivity::class.java)
        assertEquals("优秀", health.text(R.id.tv_health))
        assertEquals("正在充电：80%", health.text(R.id.tv_percent))
        assertEquals("充电中", health.text(R.id.tv_charging_way))
        // No charging page opened in this test, so the stored count is still 0.
        assertEquals("0次", health.text(R.id.tv_charging_count))
        assertEquals("4.22V", health.text(R.id.tv_voltage))
        assertEquals("31.2°C", health.text(R.id.tv_temp))
        assertEquals("351mA", health.text(R.id.tv_electricity))
    }

    @Test
    fun healthBranchesGoodColdElseAndDischarging() {
        val health = open(XLBatteryHealthyActivity::class.java)
        // Lambdas, so each check reads the drawables current after the latest broadcast;
        // createdFromResId gives the resource each was loaded from.
        val bg = { shadowOf(health.findViewById<View>(R.id.ll_health).background).createdFromResId }
        val img = { shadowOf(health.findViewById<ImageView>(R.id.iv_healthy).drawable).createdFromResId }
        assertEquals("优秀", health.text(R.id.tv_health))
        assertEquals("优秀", health.text(R.id.tv_healthy_state))
        assertEquals(R.drawable.bg_battery_healthy, bg())
        assertEquals(R.mipmap.battery_helthy, img())
        assertEquals("正在放电：60%", health.text(R.id.tv_percent))
        assertEquals("放电中", health.text(R.id.tv_charging_way))

        // The open page updates live; COLD is not GOOD yet keeps the healthy background and image,
        // with 良好 as text.
        battery(61, BATTERY_STATUS_DISCHARGING, health = BATTERY_HEALTH_COLD)
        assertEquals("良好", health.text(R.id.tv_health))
        assertEquals("良好", health.text(R.id.tv_healthy_state))
        assertEquals(R.drawable.bg_battery_healthy, bg())
        assertEquals(R.mipmap.battery_helthy, img())

        // OVERHEAT falls into the other branch: 较差 and the unhealthy drawables.
        battery(62, BATTERY_STATUS_DISCHARGING, health = BATTERY_HEALTH_OVERHEAT)
        assertEquals("较差", health.text(R.id.tv_health))
        assertEquals("较差", health.text(R.id.tv_healthy_state))
        assertEquals(R.drawable.bg_battery_unhealthy, bg())
        assertEquals(R.mipmap.battery_unhelthy, img())
        assertEquals("正在放电：62%", health.text(R.id.tv_percent))
        // FULL counts as charging on this page, as the 正在充电 prefix and 充电中 show.
        battery(70, BATTERY_STATUS_FULL, health = BATTERY_HEALTH_GOOD)
        assertEquals("优秀", health.text(R.id.tv_health))
        assertEquals("正在充电：70%", health.text(R.id.tv_percent))
        assertEquals("充电中", health.text(R.id.tv_charging_way))
    }

    @Test
    fun fullBatteryShowsChargedWithoutTime() {
        battery(100, BATTERY_STATUS_FULL)
        val page = open(XLChargingPowerActivity::class.java)
        assertEquals("100%", page.text(R.id.tv_electricity))
        assertEquals("已充满", page.text(R.id.tv_tip))
        // At 100% and FULL the estimate is hidden and the page stays open, so FULL is not handled
        // as an unplug.
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_available_time).visibility)
        assertFalse(page.isFinishing)
    }

    @Test
    fun unplugBackAndBackIconCloseWith401() {
        battery(30, BATTERY_STATUS_CHARGING)
        val page = open(XLChargingPowerActivity::class.java)
        // (100 - 30) * 10 / 60 h = 11.666 h -> 11 h 40 min
        assertEquals("11小时40分钟", page.text(R.id.tv_available_time))
        assertFalse(page.isFinishing)
        // Same level, now discharging: the page finishes itself with result code 401.
        battery(30, BATTERY_STATUS_DISCHARGING)
        assertTrue(page.isFinishing)
        assertEquals(401, shadowOf(page).resultCode)

        // The last broadcast left the battery discharging, which closes the page, so charging is
        // restored before the next one opens.
        battery(30, BATTERY_STATUS_CHARGING)
        val back = open(XLChargingPowerActivity::class.java)
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(401, shadowOf(back).resultCode)

        val icon = open(XLChargingPowerActivity::class.java)
        icon.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(icon.isFinishing)
        assertEquals(401, shadowOf(icon).resultCode)
    }

    @Test
    fun healthCountIsWhatTheChargingPageStores() {
        battery(50, BATTERY_STATUS_CHARGING)
        // Each opening adds one to open_power_charging_count, and the health page shows that count
        // followed by 次.
        repeat(3) { open(XLChargingPowerActivity::class.java) }
        assertEquals(3, SpUtils.getInt("open_power_charging_count"))
        assertEquals("3次", open(XLBatteryHealthyActivity::class.java).text(R.id.tv_charging_count))
    }
}
