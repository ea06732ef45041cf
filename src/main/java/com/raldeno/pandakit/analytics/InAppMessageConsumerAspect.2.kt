package com.raldeno.pandakit.analytics

import com.raldeno.appservice.inappmsg.InAppMsgEntity

/**
 * Falls back from primaryButtonLink to the first link, then to an empty string, so it is never
 * null.
 */
internal val InAppMsgEntity.defaultTrackingLink: String
    get() = primaryButtonLink ?: link.firstOrNull() ?: ""
