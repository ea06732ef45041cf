/*
 * Navigation argument with one Boolean flag, false by default, serialised by Moshi.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountItemParameter(
    val needRefresh: Boolean = false
) : Parameterized
