/*
 * A plain Dialog with the caller's theme, not a BaseAlertDialog, so it gets no width or dim setup.
 * Its only button closes it.
 */
package com.app.common.core.wifi

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.app.common.core.util.ClickUtils
import com.lf.wf.efficiency.R

/**
 * Tells that nearby networks need the location permission.
 */
class LocationTipDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    /**
     * The layout is set before the button lookup, since findViewById finds nothing without a
     * content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_location_tip)
        ClickUtils.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            dismiss()
        }
    }
}
