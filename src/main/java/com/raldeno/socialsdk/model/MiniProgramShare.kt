package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonClass

/**
 * The shareType is always "miniP", the label registered for this class.
 */
@JsonClass(generateAdapter = true)
data class MiniProgramShare(
    /** Mini-program user name. */
    val userName: String? = null,
    /**
     * Path to the specific page inside the mini-program
     */
    val path: String,
    /**
     * Web address used as a fallback.
     */
    val fallbackUrl: String
) : ShareMessage(ShareTypes.MINI_P.typeName)
