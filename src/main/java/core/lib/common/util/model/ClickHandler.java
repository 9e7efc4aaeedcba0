package core.lib.common.util.model;

/**
 * Charging state posted by BatteryViewModel. Read from Kotlin as {@code isCharging} or {@code isCharging()}.
 */
public class ClickHandler {
    private final boolean charging;

    public ClickHandler(boolean charging) {
        this.charging = charging;
    }

    public boolean isCharging() {
        return charging;
    }
}
