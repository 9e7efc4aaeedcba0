/*
 * Request fields naming the app source, channel and config key; all are nullable.
 */
package com.lf.wf.efficiency.bean

data class XLUpdateRequest(
    var appSource: String? = null,
    var channelName: String? = null,
    var configKey: String? = null
)
