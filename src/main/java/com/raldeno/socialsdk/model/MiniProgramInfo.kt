/*
 * Mini program launch target for SocialSdk; every field is optional and defaults to null.
 */
package com.raldeno.socialsdk.model

import com.raldeno.socialsdk.MiniProgramEnv
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MiniProgramInfo(
    val userName: String? = null,
    val path: String? = null,
    val type: MiniProgramEnv? = null,
    val extMsg: String? = null,
)
