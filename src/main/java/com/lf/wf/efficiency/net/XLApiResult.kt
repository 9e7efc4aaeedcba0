package com.lf.wf.efficiency.net

/**
 * The server's reply wrapper: code 200 is success, any other code is a refusal with a message.
 */
data class XLApiResult<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
