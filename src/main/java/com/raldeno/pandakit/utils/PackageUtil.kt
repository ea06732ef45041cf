package com.raldeno.pandakit.utils

import com.raldeno.appkit.common.appConfig

/**
 * Utility object for package-related operations.
 * Provides information about the current app flavor and build variant detection.
 */
object PackageUtil {
    /**
     * Current app flavor (HMT or MAINLAND).
     * Determined once during initialization based on package name.
     */
    val flavor = appConfig.context
        .packageName.run { if (contains("hmt")) FLAVOR.HMT else FLAVOR.MAINLAND }

    /**
     * Indicates whether the current app is built for HMT market.
     * True if the package name contains "hmt", false for mainland market.
     */
    val isHMT = flavor == FLAVOR.HMT
}
