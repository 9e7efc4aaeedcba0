/*
 * Puts the Wi-Fi home fragment into fl_main from initView, which the base activity's onCreate
 * calls after setting the layout.
 */
package com.lf.wf.efficiency.ui

import android.os.Bundle
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.ui.main.WifiFragmentXL

/**
 * The main screen: shows the Wi-Fi home.
 */
class MainActivity : XLBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // itself, and replacing it would throw that one away for a new one.
            supportFragmentManager.beginTransaction().replace(R.id.fl_main, WifiFragmentXL()).commitNow()
        }
    }
}
