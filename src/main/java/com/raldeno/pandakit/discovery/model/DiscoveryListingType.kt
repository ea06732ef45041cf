/*
 * Listing kinds; lowercaseName turns TAG into "tag" and CATEGORY into "category".
 */
package com.raldeno.pandakit.discovery.model

enum class DiscoveryListingType {
    TAG,
    CATEGORY;

    fun lowercaseName(): String = name.lowercase()
}
