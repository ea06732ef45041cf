/*
 * Names three build types; fromValue matches text case-insensitively, so "Release" gives RELEASE
 * and unknown text gives DEBUG.
 */
package com.raldeno.appkit.common

enum class BuildType {
    DEBUG,
    RC,
    RELEASE
    ;

    companion object {
        fun fromValue(value: String): BuildType {
            return when (value.lowercase()) {
                "releasecandidate" -> RC
                "debug" -> DEBUG
                "release" -> RELEASE
                else -> DEBUG
            }
        }
    }
}
