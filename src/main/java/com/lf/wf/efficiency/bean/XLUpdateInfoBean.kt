/*
 * Parsed from XLUpdateBean.configValue; every field may be null, mustUpdate included.
 */
package com.lf.wf.efficiency.bean

data class XLUpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
