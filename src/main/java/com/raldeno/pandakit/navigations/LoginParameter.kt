/*
 * Navigation parameter whose username and mode are both optional and default to null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginParameter(
    val username: String? = null,
    val mode: Mode? = null,
) : Parameterized {

    enum class Mode {
        EMAIL_ALREADY_REGISTERED,
        WECHAT_BIND,
        WECHAT_BIND_WITH_REGISTERED_EMAIL
    }
}
