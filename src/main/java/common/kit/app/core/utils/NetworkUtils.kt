/*
 * Reports whether the application context's active network is connected; no active network gives
 * null, and null == true is false.
 */
package common.kit.app.core.utils

import android.content.Context
import android.net.ConnectivityManager
import com.lf.wf.efficiency.app.XLMyApplication

object NetworkUtils {
    fun isNetworkAvailable(): Boolean {
        val manager = XLMyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
