package com.lf.wf.efficiency.bean

/**
 * One agreement page: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list.
 */
data class XLAgreeConfig(
    var protocolType: Int = 0,
    var protocolUrl: String? = null
)
