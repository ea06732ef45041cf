/*
 * Builds a four-hex-digit fingerprint from two device metrics, each divided by 15 first.
 */
package io.castle.highwind.android

abstract class Fingerprint {
    val fingerprint: String

    init {
        val deviceInfo = DeviceInfo.shared
        fingerprint = HexUtil.toHex(deviceInfo.primaryMetric() / 15) + HexUtil.toHex(deviceInfo.secondaryMetric() / 15)
    }
}
