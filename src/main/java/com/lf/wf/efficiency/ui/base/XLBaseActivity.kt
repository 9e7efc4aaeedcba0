/*
 * Base of the app's activities. onCreate registers the activity with CoreAppActivityUtil, sets the
 * layout from getLayoutId and then runs empty hooks in a fixed order. onDestroy takes the activity
 * out of CoreAppActivityUtil.
 */
package com.lf.wf.efficiency.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorretec.utilcode.CoreAppActivityUtil

abstract class XLBaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CoreAppActivityUtil.getInstance().addActivity(this)
        setContentView(getLayoutId())
        // All hooks run after setContentView, so any of them can look up views, and each hook that
        // takes the Bundle runs before its no-argument twin.
        initTitleBar()
        initView(savedInstanceState)
        initView()
        initFragment()
        initData(savedInstanceState)
        initData()
        initAd()
        refreshUi()
    }

    override fun onDestroy() {
        CoreAppActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }

    open fun initTitleBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initFragment() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initAd() {}

    open fun refreshUi() {}
}
