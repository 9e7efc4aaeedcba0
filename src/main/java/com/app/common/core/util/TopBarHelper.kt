package com.app.common.core.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Lays the page under a transparent status bar and pads its top bar by the status bar's height.
 */
object TopBarHelper {

    fun bindTo(activity: Activity, view: View) {
        immerse(activity)
        view.setPadding(view.paddingLeft, ImmersionBar.getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }

    fun immerse(activity: Activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(false).init()
    }
}
