package app.wifi.ui.common.dialog

import android.app.Activity

/**
 * A dialog on an activity, laid out like BaseAlertDialog.
 */
abstract class BaseDialog(activity: Activity) : BaseAlertDialog(activity)
