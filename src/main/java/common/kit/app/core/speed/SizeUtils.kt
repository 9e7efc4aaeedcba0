package common.kit.app.core.speed

import java.math.BigDecimal
import java.math.RoundingMode

object SizeUtils {

    class SizeEntry(val value: Double)

    /**
     * Bytes to kB.
     */
    fun formartkbSize(size: Long): SizeEntry {
        return SizeEntry(size / 1024.0)
    }

    /**
     * Two decimals, rounded half up, with a dot whatever the locale.
     */
    fun formatDouble(value: Double): String {
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
