package com.lf.wf.efficiency.ui.mine

import app.wifi.ui.common.dialog.ClickHandler

/**
 * Account cancel, shown over the settings screen: the notice (ClickHandler type 0), whose confirm
 * leads to the settings screen's final confirmation and logout.
 */
object AccountCancelActivityXL {

    fun start(activity: MineActivityXL) {
        val notice = ClickHandler(activity, 0)
        notice.setOnClickListen(object : ClickHandler.PasswordListener {
            override fun onClick() {
                activity.showLogoutDialog()
            }
        })
        notice.show()
    }
}
