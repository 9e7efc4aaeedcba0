// Plain stand-in for the outside key service's callback (com.ny.key): override the answer you need.
package com.ny.key

open class AccountCallBack {
    open fun jishuInfro(str: String?) {}

    open fun baiduInfro(ak: String?, sk: String?) {}
}
