/*
 * Lists the three discovery source kinds, each with a display string.
 */
package com.raldeno.discoveryslice.common.data

enum class DiscoverySourceType(val value: String) {
    CONTENT_FEEDS("Content Feeds"),
    CONTENT_LIST("Content List"),
    LIKE("Like")
}
