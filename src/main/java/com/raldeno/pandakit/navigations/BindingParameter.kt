/*
 * Navigation parameter that picks binding or verifying a mobile, with defaults the JSON adapter
 * relies on.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindingParameter(
    val mode: Mode = Mode.BINDING_MOBILE,
    val isVerifyPwdRequired: Boolean = false,
) :
    Parameterized {
    enum class Mode {
        BINDING_MOBILE, VERIFY_MOBILE
    }
}
