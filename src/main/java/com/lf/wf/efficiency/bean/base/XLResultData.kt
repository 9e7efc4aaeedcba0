/*
 * A result is either Success with data or Error; Nothing lets Error match any T.
 */
package com.lf.wf.efficiency.bean.base

sealed class XLResultData<out T> {
    data class Success<out T>(val data: T) : XLResultData<T>()
    data class Error(val exception: Exception) : XLResultData<Nothing>()
}
