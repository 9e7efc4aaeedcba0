/*
 * Covers the splash screen's start paths. A first start is blocked by an agreement dialog until
 * the user agrees or refuses, while a returning start goes on by itself. It also checks the
 * agreement links the app fetches and keeps. Every path that goes on opens MainActivity about 2 s
 * later and finishes the splash, which assertOpensMain checks along with the extras handed over. A
 * stub server runs for each test, and the agreement and key values asserted come from it.
 */
package com.lf.wf.efficiency

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.app.common.core.util.SpUtils
import com.lf.wf.efficiency.ui.MainActivity
import com.lf.wf.efficiency.ui.splash.SplashActivityZs
import com.lf.wf.efficiency.ui.web.HtmlActivityJS
import common.library.base.core.privacy.PrivacyHelper
import common.library.base.core.ui.dialog.AgreementDialog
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Same order as the expected URL list in the agreement test, so the two lists compare element
     * by element.
     */
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")

    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun launchIntent() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun splash(intent: Intent = launchIntent()) =
        Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup().get()

    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * The cast fails if the newest dialog is of another type, or if there is none.
     */
    private fun agreementDialog() = (ShadowDialog.getLatestDialog() as AgreementDialog).also { assertTrue(it.isShowing) }

    private fun assertOpensMain(splash: SplashActivityZs, index: Int) {
        val main = started()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("splash", main.getStringExtra("tag"))
        // A default of -1 makes a missing index fail instead of matching 0.
        assertEquals(index, main.getIntExtra("index", -1))
        assertEquals(1, main.getIntExtra("fromTag", 0))
        assertTrue("the splash finishes", splash.isFinishing)
    }

    @Test
    fun firstStartShowsAgreementAndAgreeOpensMain() {
        // The index extra on the launch intent must reach MainActivity unchanged.
        val intent = launchIntent().putExtra("index", 2)
        assertEquals(SplashActivityZs::class.java.name, intent.component!!.className)
        val splash = splash(intent)
        val dialog = agreementDialog()
        dialog.onBackPressed()
        // Six seconds is well past the 2 s start delay, so anything waiting on a timer alone would
        // have run.
        idle(6000)
        assertTrue("the agreement cannot be dismissed", dialog.isShowing)
        assertNull("nothing goes on before the user agrees", started())
        assertNull(SpUtils.getString("ak"))
        assertFalse(PrivacyHelper.isAgreed())

        dialog.findViewById<View>(R.id.tv_agree).performClick()
        // Main is not yet started 1.9 s after agreeing and is started by 2.1 s, so the delay is
        // counted from the agreement.
        idle(1900)
        assertFalse(dialog.isShowing)
        assertTrue(PrivacyHelper.isAgreed())
        assertEquals("local-ak", SpUtils.getString("ak"))
        assertEquals("local-sk", SpUtils.getString("sk"))
        assertNull("ads off: the main screen opens after 2 s", started())
        idle(200)
        assertOpensMain(splash, 2)
    }

    @Test
    fun disagreeClosesSplash() {
        val splash = splash()
        agreementDialog().findViewById<View>(R.id.tv_disagree).performClick()
        idle(6000)
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyHelper.isAgreed())
        assertNull(started())
    }

    @Test
    fun returningStartGoesStraightOnAndBackIsConsumed() {
        PrivacyHelper.setAgreed(true)
        val splash = splash()
        assertNull("no agreement dialog", ShadowDialog.getLatestDialog())
        // Sends a full press, down then up, so back handling on either event is exercised.
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle(1900)
        assertFalse("back is consumed", splash.isFinishing)
        assertNull(started())
        idle(200)
        assertOpensMain(splash, 0)
    }

    @Test
    fun agreementListKeepsTypes1278AndLinksOpenThePages() {
        splash()
        val dialog = agreementDialog()
        val base = app.getString(R.string.base_url)
        // The server also lists type 3 (other.html): it must land in no key.
        val expected = listOf("privacy", "user", "sdk_list", "detailed_list").map { "${base}agreement/$it.html" }
        val end = System.currentTimeMillis() + 10_000
        // The fetch answers off the main thread, so this polls in real time for up to 10 s without
        // running the looper. The assertion after it shows the actual values on timeout.
        while (keys.map { SpUtils.getString(it) } != expected && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(expected, keys.map { SpUtils.getString(it) })

        // Only the privacy and user links are tapped. Each opens HtmlActivityJS with the stored
        // URL, and the built page shows the title and loads that URL into its WebView.
        for ((id, title, url) in listOf(Triple(R.id.tv_privacy, "隐私政策", expected[0]), Triple(R.id.tv_user, "用户协议", expected[1]))) {
            dialog.findViewById<View>(id).performClick()
            idle()
            val intent = started()!!
            assertEquals(HtmlActivityJS::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
            val page = Robolectric.buildActivity(HtmlActivityJS::class.java, intent).setup().get()
            assertEquals(title, page.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        assertTrue("the links leave the dialog open", dialog.isShowing)
    }

    @Test
    fun failedAgreementFetchKeepsStoredUrls() {
        keys.forEach { SpUtils.put(it, "https://stored.example/$it.html") }
        StubServer.stop()
        try {
            splash()
            // Real time lets the failing request finish; idle then runs whatever it posted to the
            // main looper.
            Thread.sleep(1500)
            idle()
            keys.forEach { assertEquals("https://stored.example/$it.html", SpUtils.getString(it)) }
        } finally {
            // Restarted even when an assertion fails, so later tests find the server up.
            TestSupport.startServer()
        }
    }
}
