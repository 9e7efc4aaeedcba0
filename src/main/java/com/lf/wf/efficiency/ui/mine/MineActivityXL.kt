/*
 * A settings screen that wires each row to an action: opening the about or feedback screens,
 * opening agreement pages whose URLs are read from SpUtils, starting the account-cancellation
 * notice, checking for updates, or confirming deregistration. The update check builds a request
 * and calls the config API in a main-dispatcher coroutine. It then parses the returned configValue
 * with Gson and compares its version with the installed one. Deregistration goes through a reused
 * LogoutDialog, whose confirm posts dismissRunnable on the main-looper handler 3000 ms later.
 * initView sets the isFirst flags to true, and dismissRunnable sets them to false.
 */
package com.lf.wf.efficiency.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.lorretec.utilcode.CoreAppActivityUtil
import com.lorretec.utilcode.CoreMmkvUtils
import com.google.gson.Gson
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.bean.XLUpdateBean
import com.lf.wf.efficiency.bean.XLUpdateInfoBean
import com.lf.wf.efficiency.bean.XLUpdateRequest
import com.lf.wf.efficiency.config.XLSourceConfig
import com.app.common.core.util.SpUtils
import app.wifi.ui.common.dialog.LogoutDialog
import com.lf.wf.efficiency.dialog.UpdateDialog
import com.lf.wf.efficiency.ext.loadGGNative
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.net.XLApiResult
import app.network.api.ApiService
import com.lf.wf.efficiency.api.XLNetWork
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.lf.wf.efficiency.util.AppInfoUtil
import common.library.base.core.utils.ChannelUtils
import com.app.common.core.util.ClickUtils
import com.app.common.core.util.TopBarHelper
import app.wifi.ui.page.util.MessageUtils
import app.common.web.web.launch.helper.HtmlLauncher
import com.lf.wf.efficiency.util.VersionUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_mine.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MineActivityXL : XLBaseActivity() {

    /**
     * Created on the first showLogoutDialog call and reused afterwards, so repeated taps show the
     * same dialog instance.
     */
    private var logoutDialog: LogoutDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_mine


    private lateinit var dialog: LogoutDialog
    private lateinit var pendingUpdate: XLUpdateInfoBean

    override fun initTitleBar() {
        loadGGNative(fl_n_a!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        // Both flags are set to true every time this screen opens, and only dismissRunnable sets
        // them back to false.
        CoreMmkvUtils.set("isFirst", true)
        CoreMmkvUtils.set("isFirst1", true)
        TopBarHelper.bindTo(this, rl_top!!)
        TopBarHelper.immerse(this)
        tv_title.text = "设置"
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        ClickUtils.setOnClick(rl_ahout_mine!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                AboutActivityXL.start(this@MineActivityXL)
            }
        })
        ClickUtils.setOnClick(rl_yjfk_mine!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                FeedBackActivityXL.start(this@MineActivityXL)
            }
        })
        ClickUtils.setOnClick(rl_update!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                checkUpdate()
            }
        })
        ClickUtils.setOnClick(rl_sdk!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                // Each agreement row reads its URL from SpUtils under its own key and passes an
                // empty string when the key has no value.
                HtmlLauncher.openHtml(this@MineActivityXL, SpUtils.getString("sdk_list_agreement") ?: "", "SDK列表")
            }
        })
        ClickUtils.setOnClick(rl_detailed!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                HtmlLauncher.openHtml(this@MineActivityXL, SpUtils.getString("detailed_list_agreement") ?: "", "个人信息收集清单")
            }
        })
        ClickUtils.setOnClick(rl_ys!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                HtmlLauncher.openHtml(this@MineActivityXL, SpUtils.getString("privacy_agreement") ?: "", "隐私政策")
            }
        })
        ClickUtils.setOnClick(rl_user!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                HtmlLauncher.openHtml(this@MineActivityXL, SpUtils.getString("user_agreement") ?: "", "用户协议")
            }
        })
        ClickUtils.setOnClick(rl_delete!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                showLogoutDialog()
            }
        })
        ClickUtils.setOnClick(rl_delete_user!!, object : ClickUtils.ConfirmListener {
            override fun onConfirm() {
                AccountCancelNotice.start(this@MineActivityXL)
            }
        })
        // The initial state is set before the listener is attached, so restoring the stored value
        // here does not call setEnabled or loadFull.
        cb_switch.isChecked = XLSourceConfig.getInstance().isEnabled()
        cb_switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Every toggle, on or off, calls loadFull with an empty callback before the new
                // value is stored.
                loadFull {}
                XLSourceConfig.getInstance()
                    .setEnabled(isChecked)
            }
        })
    }

    /**
     * Every answer except a newer version shows the same up-to-date toast. This covers a non-200
     * code, null data, an empty configValue, status other than 1, and an older or equal version.
     * Any exception, including a network error or a Gson parse failure, shows a failure toast. The
     * one silent outcome is a parsed bean with no versionId.
     */
    private fun checkUpdate() {
        // configKey selects the config entry whose configValue holds the update JSON, and the
        // channel comes from ChannelUtils for this install.
        val request: XLUpdateRequest = XLUpdateRequest()
        request.appSource = "xlwf"
        request.channelName = ChannelUtils.getChannel(this)
        request.configKey = "version_message_info"
        // The scope uses the main dispatcher, so the toasts and the dialog below are shown
        // directly from this block.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val api: ApiService = XLNetWork(1).createApi()
                val result: XLApiResult<XLUpdateBean> = api.configInfoList(request)
                if (result.code == 200 && result.data != null) {
                    val data: XLUpdateBean = result.data!!
                    // A null or zero-length configValue is treated as no update, and parsing is
                    // skipped.
                    if (data.configValue == null || (data.configValue?.length ?: 0) == 0) {
                        MessageUtils.showToast("您已是最新版本")
                        return@launch
                    }
                    // Parsing happens before status is checked, so malformed JSON reaches the
                    // catch block and shows the failure toast even when status is not 1.
                    val updateInfoBean: XLUpdateInfoBean? = Gson().fromJson(
                        data.configValue,
                        XLUpdateInfoBean::class.java
                    )
                    if (data.status == 1) {
                        if (updateInfoBean == null || updateInfoBean.versionId == null) {
                            return@launch
                        }
                        // The installed version is passed first and the server's versionId second.
                        // A true result opens the dialog, and false falls through to the
                        // up-to-date toast.
                        if (VersionUtil.isNewer(
                                AppInfoUtil.getCurrentVersion(),
                                updateInfoBean.versionId!!
                            )
                        ) {
                            // The dialog receives the parsed version, release text, download URL
                            // and mustUpdate flag as they are.
                            UpdateDialog(
                                this@MineActivityXL,
                                updateInfoBean.versionId!!,
                                updateInfoBean.versionBody!!,
                                updateInfoBean.downloadUrl!!,
                                updateInfoBean.mustUpdate!!
                            ).show()

                            return@launch
                        }
                        MessageUtils.showToast("您已是最新版本")
                        return@launch
                    } else {
                        MessageUtils.showToast("您已是最新版本")
                        return@launch
                    }
                }
                // Reached when the code is not 200 or data is null.
                MessageUtils.showToast("您已是最新版本")
                return@launch
            } catch (e: Exception) {
                MessageUtils.showToast("检查更新失败")
            }
        }
    }

    /**
     * Bound to the main looper, so dismissRunnable runs on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    // Resets the first-launch flags and closes every activity after deregistration.
    private val dismissRunnable = Runnable {
        // This clears any other pending posts on this handler. For example, if confirm is tapped
        // twice within 3 s, the second queued dismissRunnable is removed, so popAllActivity runs
        // once.
        handler.removeCallbacksAndMessages(null)
        SpUtils.put("user_active", false)
        CoreMmkvUtils.set("isFirst", false)
        CoreMmkvUtils.set("isFirst1", false)
        CoreAppActivityUtil.getInstance().popAllActivity()
    }

    fun showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog(this, 1)
        }
        // The listener is replaced on every call, so only the latest listener receives confirm
        // clicks.
        logoutDialog!!.setOnClickListen(object : LogoutDialog.ConfirmListener {
            override fun onClick() {
                Toast.makeText(this@MineActivityXL, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the 3 s promised in the toast text, and the delay
                // counts from the moment confirm is tapped.
                handler.postDelayed(dismissRunnable, 3000L)
            }
        })
        logoutDialog!!.show()
    }
}
