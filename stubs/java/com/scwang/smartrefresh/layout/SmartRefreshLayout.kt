// Working replacement for the SmartRefreshLayout 1.x view (com.scwang.smartrefresh.layout): pull to
// refresh is handed on to androidx SwipeRefreshLayout; load more starts when the content child is
// scrolled (or dragged) down to its end while load more is enabled, with a spinner at the bottom.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    // SwipeRefreshLayout adds its own refresh circle as child 0 in its constructor.
    private val circle: View = getChildAt(0)
    private val footer = ProgressBar(context).apply { isIndeterminate = true; visibility = View.GONE }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: OnRefreshLoadMoreListener? = null
    private var content: View? = null
    private var enableLoadMore = true
    private var loadingMore = false
    private var downY = 0f

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) {
        this.listener = listener
        setOnRefreshListener { listener.onRefresh(this) }
        hookContent()
    }

    fun setEnableLoadMore(enabled: Boolean) {
        enableLoadMore = enabled
    }

    override fun finishRefresh() {
        isRefreshing = false
    }

    override fun finishLoadMore() {
        loadingMore = false
        footer.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        hookContent()
    }

    /** Watches the first child (the content) for scrolling down to its end. */
    private fun hookContent() {
        if (content != null) return
        val child = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== circle && it !== footer } ?: return
        content = child
        if (child is RecyclerView) {
            child.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) checkLoadMore()
                }
            })
        } else {
            child.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY -> if (scrollY > oldScrollY) checkLoadMore() }
        }
        addView(footer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** An upward drag on content that cannot scroll further also asks for more. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> if (downY - ev.y > touchSlop) checkLoadMore()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun checkLoadMore() {
        val listener = listener ?: return
        if (!enableLoadMore || loadingMore || isRefreshing || content?.canScrollVertically(1) != false) return
        loadingMore = true
        footer.visibility = View.VISIBLE
        listener.onLoadMore(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (footer.parent === this) measureChild(footer, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (footer.parent !== this) return
        val x = (width - footer.measuredWidth) / 2
        footer.layout(x, height - footer.measuredHeight, x + footer.measuredWidth, height)
    }
}
