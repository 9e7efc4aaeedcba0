/*
 * Reads the app's own package info through the application context.
 */
package com.lf.wf.efficiency.util

import com.lf.wf.efficiency.app.XLMyApplication

object AppInfoUtil {

    /**
     * The versionName of the installed app.
     */
    fun getCurrentVersion(): String {
        val context = XLMyApplication.getContext()
        // A null versionName becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
