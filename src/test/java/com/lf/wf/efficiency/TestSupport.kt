package com.lf.wf.efficiency

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

object TestSupport {

    /** Starts the stub server on the port of the app's own base URL setting. */
    fun startServer() {
        StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)
    }
}
