/*
 * Shows the new version and its notes, and mustUpdate decides whether the user can leave the
 * dialog at all.
 */
package com.lf.wf.efficiency.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.wifi.ui.common.dialog.BaseDialog
import com.lf.wf.efficiency.R

/**
 * Offers a newer version. "Update" opens the download link; a must-update dialog has no cancel
 * and cannot be dismissed.
 */
class UpdateDialog(
    private val host: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(host) {

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun setupViews() {
        // With mustUpdate, back and outside taps do nothing, so only the update button acts.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A must-update dialog stays open after the link opens, so returning to the app shows
            // it again.
            if (!mustUpdate) {
                dismiss()
            }
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        // The cancel listener is set either way; only GONE visibility keeps it from being tapped.
        tvCancel.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        tvCancel.setOnClickListener { dismiss() }
    }
}
