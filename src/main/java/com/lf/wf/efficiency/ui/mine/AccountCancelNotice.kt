package com.lf.wf.efficiency.ui.mine

import app.wifi.ui.common.dialog.LogoutDialog

/**
 * Account cancel, shown over the settings screen: the notice (LogoutDialog type 0), whose confirm
 * leads to the settings screen's final confirmation and logout.
 */
object AccountCancelNotice {

    fun start(activity: MineActivityXL) {
        val notice = LogoutDialog(activity, 0)
        notice.setOnClickListen(object : LogoutDialog.ConfirmListener {
            override fun onClick() {
                activity.showLogoutDialog()
            }
        })
        notice.show()
    }
}
