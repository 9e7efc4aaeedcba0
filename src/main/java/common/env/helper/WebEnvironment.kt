package common.env.helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.CookieManager
import android.webkit.WebView

/**
 * Readies the web view before a page opens: cookies on, and remote debugging for debuggable builds.
 */
object WebEnvironment {

    fun prepare(context: Context) {
        CookieManager.getInstance().setAcceptCookie(true)
        WebView.setWebContentsDebuggingEnabled(
            context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        )
    }
}
