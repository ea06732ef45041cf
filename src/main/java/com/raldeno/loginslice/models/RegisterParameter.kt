/*
 * Holds the optional, mutable fields handed to the registration page as a parcelable,
 * JSON-mappable navigation parameter; mode chooses between a normal registration and one tied to
 * WeChat binding.
 */
package com.raldeno.loginslice.models

import android.os.Parcelable
import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RegisterParameter(
    var username: String? = null,
    var password: String? = null,
    var nickname: String? = null,
    var mode: Mode = Mode.NORMAL_REGISTER,
) : Parcelable, Parameterized {
    /**
     * WeChatBindingFragment passes WECHAT_BIND_REGISTER when its register button is tapped.
     */
    enum class Mode {
        NORMAL_REGISTER,
        WECHAT_BIND_REGISTER,
    }
}
