package com.raldeno.appservice.discovery

internal const val DISCOVERY_OMNIBUS_PATH = "v1/discoveries/contents/omnibus"
internal const val DISCOVERY_CONTENTS_PATH = "v1/discoveries/contents"
internal const val DISCOVERY_CONTENTS_REACTIONS_PATH = "v1/discoveries/contents/reactions"
/**
 * The {code} segment is a placeholder for a single content's code.
 */
internal const val DISCOVERY_DETAIL_PATH = "v1/discoveries/contents/{code}"
