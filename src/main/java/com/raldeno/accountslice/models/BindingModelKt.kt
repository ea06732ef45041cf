/*
 * Extension properties that map a GrantType to its accessibility content description and to its
 * localized binding label. Only WECHAT and FACEBOOK are mapped.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.auth.GrantType

/**
 * Null for every other grant type.
 */
internal val GrantType.contentDesc: String?
    get() = when (this) {
        GrantType.WECHAT -> AccountContentDescription.TV_LOGIN_WECHAT.value
        GrantType.FACEBOOK -> AccountContentDescription.TV_LOGIN_FACEBOOK.value
        else -> null
    }

/**
 * Other grant types give an empty string, because the null resource falls through to the elvis
 * default.
 */
val GrantType.desc: String
    get() = when (this) {
        GrantType.WECHAT -> R.string.account_me_account_binding_wechat
        GrantType.FACEBOOK -> R.string.account_me_account_binding_facebook
        else -> null
    }?.localizedString() ?: ""
