package com.lf.wf.efficiency.util

import com.lf.wf.efficiency.bean.base.XLResultData

/**
 * Runs the call and turns anything it throws into an XLResultData.Error.
 */
suspend fun <T> callSuspend(call: suspend () -> XLResultData<T>): XLResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        XLResultData.Error(e)
    }
}
