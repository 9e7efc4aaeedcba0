// Plain stand-in for the outside key service (com.ny.key): answers through the callback, later on
// the main thread, with the keys set in the System properties keyinfro.jishu, keyinfro.ak and
// keyinfro.sk (null when a property is unset). No key is held in code.
package com.ny.key

import android.os.Handler
import android.os.Looper

object KeyInfro {
    fun getAcccount(appId: String, debug: Boolean, company: String = "", callBack: AccountCallBack) {
        Handler(Looper.getMainLooper()).post {
            callBack.jishuInfro(System.getProperty("keyinfro.jishu"))
            callBack.baiduInfro(System.getProperty("keyinfro.ak"), System.getProperty("keyinfro.sk"))
        }
    }
}
