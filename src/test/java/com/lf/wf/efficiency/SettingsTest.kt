/*
 * Drives the settings screen the way a user reaches it and checks the effects against the stub
 * server and local stores. It covers the update check and its dialogs, logout, the account-cancel
 * dialogs, feedback, the agreement rows and the switch. openSettings builds the home screen, taps
 * its setting button and builds the screen that tap started. Work posted to the main looper runs
 * only when idle or click advance it. Network answers are awaited by waitFor, which polls in real
 * time.
 */
package com.lf.wf.efficiency

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.wifi.ui.common.dialog.LogoutDialog
import com.app.common.core.util.SpUtils
import com.lf.wf.efficiency.config.XLSourceConfig
import com.lf.wf.efficiency.dialog.UpdateDialog
import com.lf.wf.efficiency.ui.MainActivity
import com.lf.wf.efficiency.ui.mine.FeedBackActivityXL
import com.lf.wf.efficiency.ui.mine.MineActivityXL
import com.lf.wf.efficiency.ui.web.HtmlActivityJS
import com.lorretec.utilcode.CoreMmkvUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val key = "version_message_info"

    @Before
    fun setUp() {
        TestSupport.startServer()
        StubServer.reset()
    }

    /**
     * Koin's context is global to the JVM, so it is stopped after each test; otherwise a startKoin
     * in the next test's application would find one still running.
     */
    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Waits on wall-clock time, not the looper clock. Each round runs the tasks already due on the
     * main looper, then sleeps 50 ms so background threads can post their results. After 10 s the
     * assertion fails with the given label.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call gives the next one, and null
     * once the queue is empty.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        // Fails at once if the intent targets another class, instead of building the wrong screen
        // from it.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A click through ClickUtils' double-tap guard. */
    private fun click(activity: Activity, id: Int) {
        // Moves the looper clock 600 ms past the previous tap before clicking, then gives what the
        // click posts 100 ms to run.
        idle(600)
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun latest() = ShadowDialog.getLatestDialog()

    /** The app's start: the home screen, its setting button, the settings screen. */
    private fun openSettings(): Pair<MainActivity, MineActivityXL> {
        val main = open(MainActivity::class.java)
        // Drains every intent queued while the home screen was set up, so the next started() is
        // the one the setting button sends.
        while (started() != null) Unit
        click(main, R.id.iv_setting)
        return main to open(MineActivityXL::class.java, started()!!)
    }

    private fun checkUpdate(mine: MineActivityXL): String {
        val toasts = ShadowToast.shownToastCount()
        click(mine, R.id.rl_update)
        // && binds tighter than ||, so the wait ends when an UpdateDialog is showing or when any
        // toast was shown after the tap.
        waitFor("update answer") { latest() is UpdateDialog && latest().isShowing || ShadowToast.shownToastCount() > toasts }
        // A new toast wins over a dialog. Comparing counts instead of texts lets two checks in a
        // row that give the same message both be seen.
        return if (ShadowToast.shownToastCount() > toasts) ShadowToast.getTextOfLatestToast() else "dialog"
    }

    @Test
    fun updateCheckOffersNewerVersion() {
        val (_, mine) = openSettings()
        assertEquals("dialog", checkUpdate(mine))
        val dialog = latest()
        assertEquals("发现新版本 V9.9.9", dialog.text(R.id.tv_version))
        assertEquals("1. 连接更稳定\n2. 修复已知问题", dialog.text(R.id.tv_content))
        // The update button opens the download URL through an ACTION_VIEW intent and dismisses
        // this dialog, which is not a must-update.
        dialog.findViewById<View>(R.id.tv_update).performClick()
        val view = started()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(app.getString(R.string.base_url) + "speed/download?size=1024", view.dataString)
        assertFalse(dialog.isShowing)

        // One step above the app's 1.0.0, and a must-update: no cancel, no dismissing.
        StubServer.setConfig(key, 1, """{"versionId":"1.0.1","versionBody":"b","downloadUrl":"http://x/a.apk","mustUpdate":true}""")
        assertEquals("dialog", checkUpdate(mine))
        val must = latest()
        assertNotSame(dialog, must)
        assertEquals(View.GONE, must.findViewById<View>(R.id.tv_cancel).visibility)
        // Neither back nor the update button may close a must-update dialog.
        must.onBackPressed()
        must.findViewById<View>(R.id.tv_update).performClick()
        assertTrue(must.isShowing)
    }

    @Test
    fun updateCheckOtherAnswersSayUpToDateAndAFailureSaysSo() {
        val (_, mine) = openSettings()
        val newer = """{"versionId":"2.0.0","versionBody":"b","downloadUrl":"http://x/a.apk","mustUpdate":false}"""
        // Each pair names an outcome and the server config that produces it. The name is the
        // assertion message, so a failure shows which case gave a different answer.
        val outcomes = listOf(
            "status 0" to { StubServer.setConfig(key, 0, newer) },
            "equal" to { StubServer.setConfig(key, 1, newer.replace("2.0.0", "1.0.0")) },
            "older" to { StubServer.setConfig(key, 1, newer.replace("2.0.0", "0.9.9")) },
            "no value" to { StubServer.setConfig(key, 1, null) })
        try {
            for ((name, setUp) in outcomes) {
                setUp()
                assertEquals(name, "您已是最新版本", checkUpdate(mine))
            }
            // With the server stopped the request fails. The finally block restarts the server, so
            // other tests find it running even when an assertion here fails.
            StubServer.stop()
            assertEquals("检查更新失败", checkUpdate(mine))
        } finally {
            TestSupport.startServer()
        }
        // latest() may be null, and null is not an UpdateDialog, so this also passes when no
        // dialog was shown at all.
        assertFalse(latest() is UpdateDialog)
    }

    @Test
    fun logoutFinishesEveryActivityAfter3s() {
        val (main, mine) = openSettings()
        SpUtils.put("user_active", true)
        // Both stores hold set values before the logout, so the last assertions show that the
        // logout cleared them.
        assertTrue(CoreMmkvUtils.getBoolean("isFirst"))
        click(mine, R.id.rl_delete)
        val dialog = latest() as LogoutDialog
        assertEquals("确认注销", dialog.text(R.id.tv_title))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Confirming plus idle took 100 ms. At 2.9 s after confirming nothing is finishing yet,
        // and at 3.2 s both activities are, so the finish falls in between.
        idle(2800)
        assertFalse(main.isFinishing || mine.isFinishing)
        idle(300)
        assertTrue(main.isFinishing && mine.isFinishing)
        assertFalse(SpUtils.getBoolean("user_active"))
        assertFalse(CoreMmkvUtils.getBoolean("isFirst") || CoreMmkvUtils.getBoolean("isFirst1"))
    }

    @Test
    fun accountCancelNoticeLeadsToFinalConfirmation() {
        val (_, mine) = openSettings()
        click(mine, R.id.rl_delete_user)
        val first = latest() as LogoutDialog
        assertEquals("注销提示", first.text(R.id.tv_title))
        first.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertFalse(first.isShowing)
        // The same instance as latest() means cancelling opened no new dialog.
        assertTrue("cancel asks nothing more", first === latest())

        click(mine, R.id.rl_delete_user)
        val notice = latest() as LogoutDialog
        assertEquals("注销", notice.text(R.id.tv_sure))
        notice.findViewById<View>(R.id.tv_sure).performClick()
        idle()
        // Confirming the notice replaces it with a second LogoutDialog, the final confirmation.
        val confirm = latest() as LogoutDialog
        assertNotSame(notice, confirm)
        assertFalse(notice.isShowing)
        assertTrue(confirm.isShowing)
        assertEquals("确认注销", confirm.text(R.id.tv_title))
        // Waiting past the 3 s logout delay shows that only the final confirm, which is never
        // tapped here, would end the app.
        idle(3100)
        assertFalse("nothing happens before the final confirm", mine.isFinishing)
    }

    @Test
    fun feedbackIsStoredOnServer() {
        val (_, mine) = openSettings()
        click(mine, R.id.rl_yjfk_mine)
        val page = open(FeedBackActivityXL::class.java, started()!!)
        // The padding spaces show that content is stored trimmed while the contact is stored as
        // typed.
        page.findViewById<EditText>(R.id.et_content).setText("  测速很准  ")
        page.findViewById<EditText>(R.id.et_contact).setText("qq 12345")
        click(page, R.id.tv_submit)
        waitFor("feedback sent") { page.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one feedback reached the server.
        val stored = StubServer.feedbacks().single()
        assertEquals("测速很准", stored.content)
        assertEquals("qq 12345", stored.contact)
    }

    @Test
    fun emptyFeedbackIsRefused() {
        // Opened directly with its default intent; for blank content the server must end up
        // storing nothing.
        val page = open(FeedBackActivityXL::class.java)
        page.findViewById<EditText>(R.id.et_content).setText("   ")
        click(page, R.id.tv_submit)
        waitFor("refusal") { ShadowToast.shownToastCount() > 0 }
        assertEquals("Failed to get feedbackcontent is empty", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertTrue(StubServer.feedbacks().isEmpty())
    }

    @Test
    fun agreementRowsOpenTheStoredPages() {
        val (_, mine) = openSettings()
        val rows = listOf(
            Triple(R.id.rl_ys, "privacy_agreement", "隐私政策"),
            Triple(R.id.rl_user, "user_agreement", "用户协议"),
            Triple(R.id.rl_sdk, "sdk_list_agreement", "SDK列表"),
            Triple(R.id.rl_detailed, "detailed_list_agreement", "个人信息收集清单"))
        // Each row reads its page URL from the SpUtils key paired with it, so the values are set
        // before the first tap.
        rows.forEach { SpUtils.put(it.second, "https://pages.example/${it.second}.html") }
        for ((row, spKey, title) in rows) {
            click(mine, row)
            val intent = started()!!
            assertEquals(HtmlActivityJS::class.java.name, intent.component!!.className)
            assertEquals("https://pages.example/$spKey.html", intent.getStringExtra("url"))
            assertEquals(title, intent.getStringExtra("title"))
        }
    }

    @Test
    fun switchShowsAndStoresTheSetting() {
        XLSourceConfig.getInstance().setEnabled(true)
        // The checkbox takes its state from XLSourceConfig when the screen is set up. A second
        // instance after the click therefore shows the stored value, not the first view's own
        // state.
        val cb = open(MineActivityXL::class.java).findViewById<CheckBox>(R.id.cb_switch)
        assertTrue(cb.isChecked)
        cb.performClick()
        idle()
        assertFalse(XLSourceConfig.getInstance().isEnabled())
        assertFalse(open(MineActivityXL::class.java).findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }
}
