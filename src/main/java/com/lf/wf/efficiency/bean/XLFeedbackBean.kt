/*
 * Holds one feedback text and its contact; both may be null.
 */
package com.lf.wf.efficiency.bean

data class XLFeedbackBean(
    var content: String?,
    var contact: String?
)
