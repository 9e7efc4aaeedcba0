package com.app.common.core.util

object StringUtils {

    /** True for null and for "". */
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
