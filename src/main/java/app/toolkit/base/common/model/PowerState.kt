package app.toolkit.base.common.model

/**
 * Power source posted by BatteryViewModel: the battery broadcast's plugged value
 * (0 on battery, else BatteryManager.BATTERY_PLUGGED_*).
 */
class PowerState(val value: Int)
