/*
 * Robolectric tests of the home's joke list against the stub server, whose data the test also
 * reads from jokes.json. They check that a fresh start caches the key in SpUtils under appkey and
 * shows the newest 20 jokes, that reaching the end appends pages of 20 until a shorter page, and
 * that a refused key or a stopped server hides the load-more spinner without adding jokes.
 * tearDown restores the key property and restarts the server, since two tests change them.
 */
package com.lf.wf.efficiency

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.app.common.core.util.SpUtils
import com.google.gson.JsonParser
import com.lf.wf.efficiency.ui.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.lf.wf.efficiency.TestSupport.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JokesTest {

    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Read once per test instance, before any test changes the property, so tearDown can put it
     * back.
     */
    private val key = System.getProperty("keyinfro.jishu")

    /** The joke texts of the server's data, newest first (the order of sort=addtime). */
    private val newestFirst: List<String> by lazy {
        // The resource is read as UTF-8 and sorted by unixtime descending, which yields the full
        // list every page check compares against.
        val text = javaClass.getResourceAsStream("/jokes.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        JsonParser.parseString(text).asJsonArray.map { it.asJsonObject }
            .sortedByDescending { it.get("unixtime").asLong }.map { it.get("content").asString }
    }

    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() {
        System.setProperty("keyinfro.jishu", key)
        TestSupport.startServer()
        stopKoin()
    }

    private fun home(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun jokes(home: Activity): List<String> {
        looper.idleFor(Duration.ofMillis(100))
        val list = home.findViewById<RecyclerView>(R.id.rcv_everyday)
        // Reads only the child views the RecyclerView currently holds, after 100 ms of looper
        // time; an empty list gives an empty result.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_smile_content).text.toString() }
    }

    /** The load-more spinner the refresh layout shows at its bottom. */
    private fun spinner(home: Activity): View {
        val layout = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // first throws when the layout has no ProgressBar child.
        return (0 until layout.childCount).map { layout.getChildAt(it) }.first { it is ProgressBar }
    }

    /** Scrolls the home to its end, where more jokes are asked for. */
    private fun scrollToEnd(home: Activity) {
        // Assumes the list sits two levels below a NestedScrollView; scrolling by the content
        // height reaches the bottom.
        val scroll = home.findViewById<RecyclerView>(R.id.rcv_everyday).parent.parent as NestedScrollView
        scroll.scrollTo(0, scroll.getChildAt(0).height)
    }

    /** An upward drag on a home that cannot scroll further also asks for more. */
    private fun dragUp(home: Activity) {
        val layout = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val now = SystemClock.uptimeMillis()
        // A press at y 300 released at y 100 50 ms later makes a 200 px upward drag, with no move
        // events in between.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
    }

    @Test
    fun freshStartCachesTheKeyAndShowsTheFirstPage() {
        assertNull(SpUtils.getString("appkey"))
        val home = home()
        waitFor("the first page") { jokes(home).isNotEmpty() }
        assertEquals(key, SpUtils.getString("appkey"))
        assertEquals(newestFirst.take(20), jokes(home))
    }

    @Test
    fun loadMoreAppendsEachPageOnceAndStopsAfterAShortPage() {
        SpUtils.put("appkey", key)
        val home = home()
        waitFor("the first page") { jokes(home).size == 20 }
        scrollToEnd(home)
        assertEquals(View.VISIBLE, spinner(home).visibility)
        waitFor("the second page") { jokes(home).size > 20 }
        // The spinner is gone once the second page is appended, and the 40 shown are the newest 40
        // in order, with no page repeated.
        assertEquals(View.GONE, spinner(home).visibility)
        assertEquals(newestFirst.take(40), jokes(home))

        scrollToEnd(home)
        waitFor("the last page") { jokes(home).size > 40 }
        assertEquals(newestFirst, jokes(home))
        scrollToEnd(home)
        // After the short last page, reaching the end again does not bring the spinner back.
        assertEquals(View.GONE, spinner(home).visibility)
    }

    @Test
    fun refusedKeyChangesNothingAndStopsTheSpinner() {
        System.setProperty("keyinfro.jishu", "")
        val home = home()
        // Runs a second of looper time, then waits half a second of real time, which the looper
        // clock does not cover, before dragging.
        looper.idleFor(Duration.ofSeconds(1))
        Thread.sleep(500)
        dragUp(home)
        assertEquals(View.VISIBLE, spinner(home).visibility)
        waitFor("the refusal") { spinner(home).visibility == View.GONE }
        assertEquals(emptyList<String>(), jokes(home))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serverDownToastsAndStopsTheSpinner() {
        SpUtils.put("appkey", key)
        StubServer.stop()
        val home = home()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "请检查网络是否连接!" }
        dragUp(home)
        assertEquals(View.VISIBLE, spinner(home).visibility)
        waitFor("the second failure") { spinner(home).visibility == View.GONE }
        // One toast comes from the first load and one from the drag's retry.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(emptyList<String>(), jokes(home))
    }
}
