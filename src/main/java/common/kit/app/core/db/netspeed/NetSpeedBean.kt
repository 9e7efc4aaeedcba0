/*
 * Holds one speed test result as strings that SpeedDb maps one per column; deviceModel starts as
 * the device's Build.MODEL.
 */
package common.kit.app.core.db.netspeed

import android.os.Build
import java.io.Serializable

/**
 * One stored speed test result.
 */
class NetSpeedBean : Serializable {
    var wifiName: String? = null
    var upSpeed: String? = null
    var downSpeed: String? = null
    var nds: String? = null
    var networkType: String? = null
    var deviceModel: String? = Build.MODEL
    var createTime: String? = null
}
