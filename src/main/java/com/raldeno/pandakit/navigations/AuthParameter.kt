/*
 * Navigation argument carrying an optional username, null by default, serialised by Moshi.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthParameter(
    val username: String? = null
) : Parameterized
