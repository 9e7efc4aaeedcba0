package com.lf.wf.efficiency

import android.net.Uri
import android.os.Looper
import com.app.common.core.util.ClickUtils
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

object TestSupport {

    /**
     * Starts the stub server on the port of the app's own base URL setting, and forgets the last test's
     * tap: the double-tap guard outlives a test, while every test's clock starts at the same time.
     */
    fun startServer() {
        StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)
        ClickUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, -500L)
    }

    /** Runs the main looper while the app waits on the stub server, until [condition] holds (10 s at most). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}
