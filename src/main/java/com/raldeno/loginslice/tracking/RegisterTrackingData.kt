/*
 * Holds tracking data for the CN register page: a lazily built page view tied to the inherited
 * unique view id, with subtype, exit interaction and page name left mutable for the aspect to fill
 * before sending.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

/**
 * cn register tracking data
 */
internal class RegisterTrackingData : DataTrackable() {
  /**
   * Lazy, so it is built on first access from uniqueViewId in DataTrackable, and the same object
   * is then reused.
   */
  val registerPageView: RegisterPageView by lazy {
    RegisterPageView(uniqueViewId = uniqueViewId)
  }

  @JsonClass(generateAdapter = true)
  data class RegisterPageView(
      override var viewType: String = CREATE_ACCOUNT,
      override var viewSubType: String? = CREATE_ACCOUNT,
      override val uniqueViewId: String,
      override var exitInteraction: String? = null,

      /**
       * set [RegisterTrackingData.PAGE_NAME_APP]
       * or [RegisterTrackingData.PAGE_NAME_WECHAT]
       */
      var pageName: String? = PAGE_NAME_APP
  ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

  companion object {
    const val EXIT_INTERACTION_SUBMIT = "submit"
    const val EXIT_INTERACTION_CLOSE = "close"

    /**
     * generate from app
     */
    const val PAGE_NAME_APP = "app"

    /**
     * generate from wechat
     */
    const val PAGE_NAME_WECHAT = "wechat"

    const val CREATE_ACCOUNT = "Create Account"
  }
}
