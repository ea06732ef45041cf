/*
 * Auth outcome holding a code and an app id, both required.
 */
package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResult(val code: String, val appId: String)
