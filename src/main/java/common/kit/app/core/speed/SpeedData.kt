package common.kit.app.core.speed

/**
 * One reading of the speed test: type 3 latency in ms, type 5 download and type 6 upload in bytes/s.
 */
data class SpeedData(val type: Int, val speed: Long)
