package common.kit.app.core.utils

import android.content.Context
import android.net.ConnectivityManager
import com.lf.wf.efficiency.app.XLMyApplication

object NetworkTypeUtils {
    /**
     * The type name of the connected network ("WIFI", "MOBILE", ...), or "NONE".
     */
    fun getNetworkType(): String {
        val manager = XLMyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return if (info != null && info.isConnected) info.typeName else "NONE"
    }
}
