package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.utils.WebUriUtil

/**
 * The entries of the Me page's social-commerce row, in display order: the partner plan and the
 * earnings open their web pages, the coupons open the coupons to share.
 */
enum class SocialCommerceItem(
    val titleRes: Int,
    val iconResId: Int,
    val contentDescription: AccountContentDescription,
) {
    AFFILIATE_PLAN(R.string.account_social_commerce_plan, R.drawable.ic_social_commerce_plan, AccountContentDescription.TV_PLAN),
    AFFILIATE_COUPON(R.string.account_social_commerce_coupon, R.drawable.ic_social_commerce_coupon, AccountContentDescription.TV_SHARE_COUPON),
    AFFILIATE_INCOME(R.string.account_social_commerce_income, R.drawable.ic_social_commerce_income, AccountContentDescription.TV_INCOME);

    val title: String get() = localizedString(titleRes)

    /**
     * The web page of the entry; the coupons are a page of the app.
     */
    val link: String?
        get() = when (this) {
            AFFILIATE_PLAN -> WebUriUtil.socialPartnerUri.toString()
            AFFILIATE_COUPON -> null
            AFFILIATE_INCOME -> WebUriUtil.commissionUri.toString()
        }
}
