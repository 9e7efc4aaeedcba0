// Working replacement for SmartRefreshLayout 1.x's layout interface (com.scwang.smartrefresh.layout.api).
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    /** Stops the pull-to-refresh spinner. */
    fun finishRefresh()

    /** Stops the load-more spinner; the next scroll to the end may load more again. */
    fun finishLoadMore()
}
