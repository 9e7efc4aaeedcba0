package com.lf.wf.efficiency.speed.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.app.XLMyApplication
import common.kit.app.core.speed.SpeedData
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Measures the network against the server's speed endpoints: latency (type 3, ms), then
 * [DOWNLOAD_COUNT] download readings (type 5, bytes/s), then the upload (type 6, bytes/s).
 */
class SpeedViewModel : ViewModel() {

    val speedData = MutableLiveData<SpeedData>()

    private val client = OkHttpClient()
    // Each reading is handed to the main thread on its own; postValue would keep only the last of
    // readings that arrive close together.
    private val mainHandler = Handler(Looper.getMainLooper())

    fun start() {
        // A new test starts empty: an observer added now must not get the last test's upload.
        speedData.value = null
        val baseUrl = XLMyApplication.getContext().getString(R.string.base_url)
        thread {
            try {
                measure(baseUrl)
            } catch (e: IOException) {
                Log.w("SpeedViewModel", "speed test failed", e)
            }
        }
    }

    private fun measure(baseUrl: String) {
        val ping = Request.Builder().url(baseUrl + "speed/ping").build()
        // The first ping opens the connection; the second one, timed, is the latency.
        execute(ping)
        var begin = System.nanoTime()
        execute(ping)
        publish(3, (System.nanoTime() - begin) / 1_000_000)

        repeat(DOWNLOAD_COUNT) {
            begin = System.nanoTime()
            val bytes = execute(Request.Builder().url(baseUrl + "speed/download?size=$SIZE").build())
            publish(5, bytesPerSecond(bytes, System.nanoTime() - begin))
        }

        val body = RequestBody.create(MediaType.get("application/octet-stream"), ByteArray(SIZE))
        begin = System.nanoTime()
        execute(Request.Builder().url(baseUrl + "speed/upload").post(body).build())
        publish(6, bytesPerSecond(SIZE.toLong(), System.nanoTime() - begin))
    }

    /**
     * Runs the request and reads the whole answer; returns the number of bytes read.
     */
    private fun execute(request: Request): Long {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP " + response.code() + " for " + request.url())
            }
            val source = response.body()!!.source()
            val buffer = ByteArray(8192)
            var total = 0L
            while (true) {
                val read = source.read(buffer)
                if (read == -1) break
                total += read
            }
            return total
        }
    }

    private fun bytesPerSecond(bytes: Long, nanos: Long): Long {
        return bytes * 1_000_000_000L / Math.max(nanos, 1L)
    }

    private fun publish(type: Int, speed: Long) {
        mainHandler.post { speedData.value = SpeedData(type, speed) }
    }

    companion object {
        private const val DOWNLOAD_COUNT = 4
        private const val SIZE = 256 * 1024
    }
}
