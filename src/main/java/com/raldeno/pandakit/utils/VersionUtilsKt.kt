package com.raldeno.pandakit.utils

import com.raldeno.appkit.common.appConfig

/**
 * [version] is equal to [appVersion], or [isFuzzyMode] is enabled and first two params of [version] are equal
 * to first two params of [appVersion], then return true, otherwise return false.
 */
fun isCurrentVersion(
    version: String?,
    appVersion: String = appConfig.appVersion,
    isFuzzyMode: Boolean = true,
): Boolean {
    if (version == null) return false
    val actualLevel = version.trim()

    return if (isFuzzyMode) {
        // Compares only the first two parts: "2.5.1" matches "2.5.9". appVersion is not trimmed.
        actualLevel.split(".").take(2) == appVersion.split(".").take(2)
    } else {
        actualLevel == appVersion
    }
}

/**
 * it will return latest version is greater than currentVersion
 */
fun isVersionUpgraded(currentVersion: String, latestVersion: String): Boolean {
    // toInt throws on non-numeric parts such as "3-beta".
    val currentSplit = currentVersion.trim().split(".").map { it.toInt() }
    val latestSplit = latestVersion.trim().split(".").map { it.toInt() }

    // Only three-part versions are compared; other shapes give false.
    if (currentSplit.size != latestSplit.size || currentSplit.size != 3) {
        return false
    }

    latestSplit.forEachIndexed { index, latest ->
        currentSplit[index].let {
            if (latest > it) {
                return true
            }
            if (latest < it) {
                return false
            }
        }
    }

    // Equal versions are not an upgrade.
    return false
}
