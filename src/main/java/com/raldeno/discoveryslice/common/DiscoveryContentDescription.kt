/*
 * Automation identifiers for discovery landing pages; each value is the lowercase constant name,
 * such as "page_landing_discovery_video".
 */
package com.raldeno.discoveryslice.common

import com.raldeno.pandakit.automation.ContentDescriptionAble

internal enum class DiscoveryContentDescription : ContentDescriptionAble {
    PAGE_LANDING_DISCOVERY_ARTICLE,

    PAGE_LANDING_DISCOVERY_VIDEO;

    override val value: String
        get() = name.lowercase()
}
