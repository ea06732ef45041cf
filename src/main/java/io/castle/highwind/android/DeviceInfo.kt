package io.castle.highwind.android

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * The screen metrics of the device, read again on refresh.
 */
class DeviceInfo private constructor() {
    private var metrics: DisplayMetrics = Resources.getSystem().displayMetrics

    fun refresh() {
        metrics = Resources.getSystem().displayMetrics
    }

    /**
     * Screen width in pixels.
     */
    fun primaryMetric(): Int = metrics.widthPixels

    /**
     * Screen height in pixels.
     */
    fun secondaryMetric(): Int = metrics.heightPixels

    companion object {
        val shared = DeviceInfo()
    }
}
