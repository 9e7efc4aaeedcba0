package core.lib.common.util.model;

/**
 * Charging state posted by BatteryViewModel. Read from Kotlin as {@code isCharging} or {@code isCharging()}.
 */
public class ChargingState {
    private final boolean charging;

    public ChargingState(boolean charging) {
        this.charging = charging;
    }

    public boolean isCharging() {
        return charging;
    }
}
