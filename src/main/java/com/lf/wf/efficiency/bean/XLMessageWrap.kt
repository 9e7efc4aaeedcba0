package com.lf.wf.efficiency.bean

/**
 * An EventBus message.
 */
data class XLMessageWrap(val message: String)
