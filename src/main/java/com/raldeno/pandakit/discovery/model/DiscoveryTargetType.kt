/*
 * Discovery target kinds, each with a fixed eventName, e.g. VIDEO_DETAIL gives "discovery detail
 * video".
 */
package com.raldeno.pandakit.discovery.model

enum class DiscoveryTargetType(val eventName: String) {
    ARTICLE_DETAIL("discovery detail general"),
    VIDEO_DETAIL("discovery detail video"),
    LISTING_TAG("discovery tag listing"),
    LISTING_CATEGORY("discovery category listing")
}
