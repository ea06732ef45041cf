/*
 * Holds the tracking state for the login screen: a sign-in page view built from the inherited
 * uniqueViewId, a login record, and string constants that the register aspects also use for exit
 * interactions and page names.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class LoginTrackingData : DataTrackable() {

  /**
   * Lazy, so uniqueViewId is read on first access and that one page view object is reused
   * afterwards.
   */
  val signInPageView by lazy { SignInPageView(uniqueViewId = uniqueViewId) }

  val login = AuthenticationTrackingData.Login()

  /**
   * Moshi generates its adapter; view type and sub-type both start as Account Login, and loginType
   * starts as n/a until set.
   */
  @JsonClass(generateAdapter = true)
  data class SignInPageView(
    override var viewType: String = ACCOUNT_LOGIN,
    override var viewSubType: String? = ACCOUNT_LOGIN,
    override val uniqueViewId: String,
    override var exitInteraction: String? = null,
    var pageName: String? = null,
    var loginType: String = "n/a",
  ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

  companion object {

    const val ACCOUNT = "Account"

    const val ACCOUNT_LOGIN = "Account Login"

    const val ACCOUNT_DETAILS_MOBILE_BINDING = "Account Details Mobile Binding"

    const val GET_SMS_CODE = "get sms code"

    const val FORGOT_PASSWORD = "forgot password"

    const val REGISTER = "register"

    const val PAGE_NAME_PASSWORD = "password"

    const val PAGE_NAME_SMS = "sms"

    const val SUBMIT = "submit"

    const val PAGE_NAME_WECHAT = "wechat"

    const val EXIT_INTERACTION_CLOSE = "close"

    const val EXIT_INTERACTION_WECHAT = "wechat"
  }
}
