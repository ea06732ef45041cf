/*
 * Models the authentication tracking payload as a DataTrackable subclass with navigation fields, a
 * Login block and a Registration block whose JSON keys use af_ names, an OmniRegister page view
 * that adds a login type, and a lazily built verification page view. The adapter for the outer
 * class reads and writes only navigateAway, navigatedFrom and uniqueViewId, so login and
 * loginVerification never appear in its JSON.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.loginslice.tracking.AuthenticationTracking.Companion.ACCOUNT_LOGIN
import com.raldeno.loginslice.tracking.AuthenticationTracking.Companion.EXIT_BACK
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class AuthenticationTrackingData : DataTrackable() {

    /** The page the user leaves for, and the page they came from, as the adapter writes them. */
    var navigateAway: String? = null
    var navigatedFrom: String? = null

    /**
     * As a val this object is never replaced, so callers set its fields in place.
     */
    val login = Login()

    @JsonClass(generateAdapter = true)
    class Login {
        @Json(name = "af_login_method")
        var loginMethod: String? = null

        @Json(name = "af_customer_user_id")
        var userId: String? = null
    }

    @JsonClass(generateAdapter = true)
    data class OmniRegister(
        override var viewType: String,
        override var viewSubType: String?,
        override val uniqueViewId: String,
        var loginType: String?
    ) : PageView(viewType, viewSubType, uniqueViewId)

    @JsonClass(generateAdapter = true)
    class Registration {
        @Json(name = "af_registration_method")
        var registrationMethod: String? = null

        @Json(name = "af_customer_user_id")
        var userId: String? = null
    }

    /**
     * Built on first access from the inherited uniqueViewId, so a later change to that id is not
     * reflected here; the adapter assigns the id inside apply before returning, so reading this
     * after parsing sees the parsed id.
     */
    val loginVerification by lazy {
        PageView(
            ACCOUNT_LOGIN,
            "Account Login Verification",
            uniqueViewId,
            EXIT_BACK
        )
    }
}
