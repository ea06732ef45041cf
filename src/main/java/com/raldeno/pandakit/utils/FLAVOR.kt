/*
 * Declares a two-constant enum, MAINLAND and HMT, with no members.
 */
package com.raldeno.pandakit.utils

enum class FLAVOR {
    MAINLAND,
    HMT
}
