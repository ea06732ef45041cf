package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonClass

/**
 * The shareType is always "link", the label registered for this class.
 */
@JsonClass(generateAdapter = true)
data class WebPageShare(
    /** Any valid web address to be shared. */
    val webPageUrl: String
) : ShareMessage(ShareTypes.LINK.typeName)
