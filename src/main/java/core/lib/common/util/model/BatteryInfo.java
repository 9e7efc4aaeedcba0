package core.lib.common.util.model;

/**
 * Battery info posted by BatteryViewModel: level in percent, health (BatteryManager.BATTERY_HEALTH_*),
 * voltage as text and temperature in °C.
 */
public class BatteryInfo {
    private final int level;
    private final int health;
    private final String voltage;
    private final float temperature;

    public BatteryInfo(int level, int health, String voltage, float temperature) {
        this.level = level;
        this.health = health;
        this.voltage = voltage;
        this.temperature = temperature;
    }

    public int getLevel() {
        return level;
    }

    public int getHealth() {
        return health;
    }

    public String getVoltage() {
        return voltage;
    }

    public float getTemperature() {
        return temperature;
    }
}
