/*
 * The about screen. initView pads the top bar under the status bar, sets the title, makes the back
 * button finish the screen and fills in the name and version from resources and the package info.
 */
package com.lf.wf.efficiency.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.common.core.util.TopBarHelper
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.util.AppInfoUtil

/**
 * Shows the app's name and version.
 */
class AboutActivityXL : XLBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        TopBarHelper.bindTo(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name)
        // getCurrentVersion gives "" when the package has no versionName, so the label then reads
        // only "V". A versionName of 1.2.0 shows V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppInfoUtil.getCurrentVersion()
    }

    companion object {
        /**
         * Other screens open this one through start, and it needs no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivityXL::class.java))
        }
    }
}
