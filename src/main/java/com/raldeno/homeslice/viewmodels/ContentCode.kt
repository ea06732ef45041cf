/*
 * Pairs each of four content codes with a fixed raw string value.
 */
package com.raldeno.homeslice.viewmodels

enum class ContentCode(val rawValue: String) {
    WOMEN("home3-women"),
    MEN("home3-men"),
    EXCLUSIVE_WOMEN("exclusive-zone-women"),
    EXCLUSIVE_MEN("exclusive-zone-men")
}
