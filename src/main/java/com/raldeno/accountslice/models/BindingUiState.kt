/*
 * Builds the account-binding screen state from the user's external logins. fromExternalLogins
 * always offers WECHAT, adds FACEBOOK when PackageUtil.isHMT is true, and marks each item bound
 * when any login provider matches the grant type name, ignoring case. Each BindingItem gives a
 * label cell and a status cell, and the status text and colour depend on whether the item is
 * bound. getVisibleItems drops the items that isInvalid rejects, based on installed apps, bound
 * state, the current user's email and the region.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.SimpleCellTextItem
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.auth.GrantType
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.external.ExternalLogin
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk

data class BindingUiState(
    val title: String = R.string.account_me_account_binding_title.localizedString(),
    val items: List<BindingItem>
) {
    data class BindingItem(
        val grantType: GrantType,
        val hasBound: Boolean,
        val ids: List<String>?
    ) {
        /**
         * Built once, when the item is created, from the desc and contentDesc extensions.
         */
        val textItem: SimpleCellTextItem =
            SimpleCellTextItem(
                grantType.desc,
                textStyle.body,
                contentDescription = grantType.contentDesc
            )

        /**
         * Bound items show the unbind text in text2, and unbound items show the bind text in
         * text1.
         */
        fun buildStatusItem(): SimpleCellTextItem {
            return SimpleCellTextItem(
                (if (hasBound) R.string.account_me_account_binding_gounbinding else R.string.account_me_account_binding_gobinding).localizedString(),
                textStyle.body,
                if (hasBound) text2 else text1,
                AccountContentDescription.TV_BIND_STATUS.value
            )
        }
    }

    companion object {
        fun fromExternalLogins(externalLogins: List<ExternalLogin>): BindingUiState {
            val grantTypes = buildList {
                add(GrantType.WECHAT)
                if (PackageUtil.isHMT) {
                    add(GrantType.FACEBOOK)
                }
            }
            // For example, a login with provider "wechat" matches WECHAT, which gives hasBound
            // true and ids holding that login's id; with no match, hasBound is false and ids is an
            // empty list.
            val items = grantTypes.map { grantType ->
                val logins = externalLogins
                    .filter { it.provider.equals(grantType.name, ignoreCase = true) }
                val hasBound = logins.isNotEmpty()
                val ids = logins.map { it.id }

                BindingItem(grantType, hasBound, ids)
            }
            return BindingUiState(items = items)
        }
    }

    fun getVisibleItems(): List<BindingItem> {
        return items.filter { !isInvalid(it) }
    }

    /**
     * WECHAT is valid when the app is installed or the item is already bound. FACEBOOK is valid
     * only when the current user has a non-blank email and the region is not China. Every other
     * grant type is invalid.
     */
    fun isInvalid(item: BindingItem): Boolean {
        with(item) {
            when (grantType) {
                GrantType.WECHAT -> {
                    if (SocialSdk.isInstalled(SocialPlatform.WECHAT) || hasBound) return false
                }
                GrantType.FACEBOOK -> {
                    // The shared account repository is read at call time, so the result follows
                    // the current user.
                    val email = accountRepo.user?.email
                    if (!email.isNullOrBlank() && !LocaleUtil.isChinaRegion) return false
                }
                else -> {
                    // Do nothing.
                }
            }
            return true
        }
    }
}
