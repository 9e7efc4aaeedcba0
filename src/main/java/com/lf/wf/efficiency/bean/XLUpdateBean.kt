package com.lf.wf.efficiency.bean

/**
 * configValue holds the JSON text of an XLUpdateInfoBean.
 */
data class XLUpdateBean(
    var configKey: String? = null,
    var configValue: String? = null,
    var status: Int = 0
)
