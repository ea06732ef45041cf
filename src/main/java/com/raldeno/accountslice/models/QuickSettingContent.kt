/*
 * Models one row in a quick-settings list as a QuickSettingItem. Its Type picks the localized
 * title and the accessibility identifiers for the row. The title is resolved once, at
 * construction. buildContentDescription maps the same Type to its identifiers, and only LOCATION
 * gets an icon identifier.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.utils.localizedString

data class QuickSettingContent(val type: Type,
                               val leadingIcon: Int? = null,
                               val indicatorText: String = localizedString(R.string.account_me_livechat)) : QuickSettingItem() {
    enum class Type {
        LIVE_CHAT, LANGUAGE, LOCATION
    }

    /**
     * This is computed once in the initializer and not re-read later. The when is exhaustive, so
     * adding a Type forces a new branch here and in buildContentDescription.
     */
    val title: String = when (type) {
        Type.LIVE_CHAT -> localizedString(R.string.account_inbox_title_livechat)
        Type.LANGUAGE -> localizedString(R.string.account_me_language)
        Type.LOCATION -> localizedString(R.string.account_me_location_section_title)
    }

    data class ContentDescription(
        val title: AccountContentDescription,
        val content: AccountContentDescription,
        val icon: String?
    )

    fun buildContentDescription(): ContentDescription {
        return when (type) {
            Type.LIVE_CHAT -> {
                ContentDescription(
                    title = AccountContentDescription.TV_LIVECHAT_TITLE,
                    content = AccountContentDescription.TV_LIVECHAT_CONTENT,
                    icon = null
                )
            }
            Type.LANGUAGE -> {
                ContentDescription(
                    title = AccountContentDescription.TV_LANGUAGE_TITLE,
                    content = AccountContentDescription.TV_LANGUAGE_CONTENT,
                    icon = null
                )
            }
            Type.LOCATION -> {
                ContentDescription(
                    title = AccountContentDescription.TV_REGION_TITLE,
                    content = AccountContentDescription.TV_REGION_COUNTRY,
                    icon = "${AccountContentDescription.IV_COUNTRY_.value}$leadingIcon"
                )
            }
        }
    }
}
