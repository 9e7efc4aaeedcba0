/*
 * Classifies the active network from ConnectivityManager on the application context; a missing or
 * unconnected network is checked first, so it gives NONE whatever its type, and types other than
 * Wi-Fi or mobile give OTHER.
 */
package common.kit.app.core.utils

import android.content.Context
import android.net.ConnectivityManager
import com.lf.wf.efficiency.app.XLMyApplication

object NetworkTypeUtils {
    /**
     * The kind of the connected network: "WIFI", "MOBILE", "OTHER", or "NONE".
     */
    fun getNetworkType(): String {
        val manager = XLMyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> "NONE"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            info.type == ConnectivityManager.TYPE_MOBILE -> "MOBILE"
            else -> "OTHER"
        }
    }
}
