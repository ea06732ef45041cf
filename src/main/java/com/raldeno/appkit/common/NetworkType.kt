/*
 * Network connection kinds, each tied to a lowercase string in rawValue.
 */
package com.raldeno.appkit.common

enum class NetworkType(val rawValue: String) {
    WIFI("wifi"),
    CELLULAR("cellular"),
    ETHERNET("ethernet"),
    VPN("vpn"),
    UNKNOWN("unknown"),
    NONE("none")
}
