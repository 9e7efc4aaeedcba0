package com.lf.wf.efficiency.ui.main

import com.lf.wf.efficiency.config.XLSourceConfig
import app.wifi.ui.page.util.MessageUtils
import com.app.common.core.util.SpUtils
import kotlin.random.Random
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Checks the stored speed_time timestamp. A recent speed-up shows a toast; otherwise it opens
 * PhoneSpeedActivityFF for a result with request code 999.
 */
internal class SpeedUpStartAction(private val fragment: WifiFragmentXL) : () -> Unit {
    override fun invoke() {
        val time = SpUtils.getLong("speed_time")
        val duration = System.currentTimeMillis() - time
        // 距离上次加速不到 10 分钟就不再加速
        val enough = duration <= 1000 * 60 * 10
        // Example: a last run 5 minutes ago gives 300000 ms, which is within 600000, so the toast
        // shows.
        if (enough) {
            MessageUtils.showToast("您的手机状态已经很好了待会再来加速吧")
        } else {
            // Only a positive stored time overwrites the config value; nextInt(25) yields 0..24.
            if (time > 0) {
                // 之前加速过时，随机设置 35 到 59 之间的值
                XLSourceConfig.getInstance().value = Random.nextInt(25) + 35
            }
            val activity = fragment.requireActivity()
            fragment.startActivityForResult(
                AnkoInternals.createIntent(activity, PhoneSpeedActivityFF::class.java, arrayOf()),
                999
            )
        }
    }
}
