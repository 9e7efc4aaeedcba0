// Plain stand-in for the outside ad SDK's config callback (com.lorretec.core.listener).
package com.lorretec.core.listener

abstract class NetCallBack {
    abstract fun finish()
}
