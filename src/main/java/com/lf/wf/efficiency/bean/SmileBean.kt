package com.lf.wf.efficiency.bean

/**
 * One joke of the everyday-jokes list.
 */
data class SmileBean(
    var content: String? = null,
    var hashId: String? = null,
    var unixtime: Long = 0,
    var updatetime: String? = null
)
