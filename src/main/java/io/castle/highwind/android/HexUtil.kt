/*
 * Formats integers as lowercase hex; toHex keeps only the low byte, so 300 gives 2c.
 */
package io.castle.highwind.android

import kotlin.math.min
import kotlin.math.pow

object HexUtil {
    fun toHex(value: Int): String {
        val hex = "0${(value and 0xff).toString(16)}"
        return hex.slice(hex.length - 2 until hex.length)
    }

    fun toHexPadded(value: Int, bytes: Int): String {
        // Clamps to the byte count's maximum: 70000 with 2 bytes gives ffff, and zero or negative
        // values give only padding zeros.
        var value = min((2.0.pow(bytes * 8.0)) - 1, value.toDouble()).toInt()

        var result = ""

        val desiredLength = bytes * 2
        while (value > 0) {
            result = toHex(value) + result
            value = value ushr 8
        }

        if (desiredLength > 0) {
            while (result.length < desiredLength) {
                result = "0$result"
            }
        }

        return result
    }
}
