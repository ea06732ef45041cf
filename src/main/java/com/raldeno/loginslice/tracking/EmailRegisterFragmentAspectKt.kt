/*
 * Maps a register mode to a tracking page name: the WeChat bind mode gives wechat, any other mode
 * or null gives app.
 */
@file:JvmName("EmailRegisterFragmentAspectKt")

package com.raldeno.loginslice.tracking

import com.raldeno.loginslice.models.RegisterParameter

internal fun getPageNameTrackingValue(mode: RegisterParameter.Mode?): String {
  return when (mode) {
    RegisterParameter.Mode.WECHAT_BIND_REGISTER -> LoginTrackingData.PAGE_NAME_WECHAT
    else -> "app"
  }
}
