package common.kit.app.core.speed.stats

/**
 * Readings of one speed test: latency (ms), the largest download and the upload (bytes/s).
 */
class SpeedStats {
    var ndsSpeed: Long = 0
    var maxSpeed: Long = 0
    var upSpeed: Long = 0
}
