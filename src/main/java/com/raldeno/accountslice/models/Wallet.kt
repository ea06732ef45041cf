/*
 * Models the wallet section of an account screen: a row of head items for credit and coupons plus
 * a pair of banner lists, with values held in Compose State. Each banner works out its
 * accessibility descriptions and gradient banner UI state from its type string, and a referral
 * banner can put a promo value into its subtitle. Each head item gets its title, style, label and
 * color from its fixed Type and the current Data. Methods read dataState.value on every call, but
 * vals such as style are fixed when the item is built.
 */
package com.raldeno.accountslice.models

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.models.GradientBannerUiState
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol

data class Wallet(
    val headItems: List<HeadItem>,
    val bannerState: State<Pair<List<BannerItem>, List<BannerItem>>>,
    val referralPromValue: State<String?>,
) : AccountItemModel() {

    data class BannerItem(
        val title: String?,
        val subTitle: String?,
        val image: String?,
        val link: String?,
        val type: String?,
    ) {
        /**
         * Lazy, so by the time it runs isReferral and isTaskCenter, declared below, are already
         * set. Built eagerly, it would see both as false and get null descriptions.
         */
        val bannerUiState: GradientBannerUiState by lazy {
            GradientBannerUiState(
                title = title,
                titleColor = textGold,
                titleContentDesc = contentDescription?.title?.value,
                subtitle = subTitle,
                subtitleContentDesc = contentDescription?.subtitle?.value,
                bgImage = image,
                imageContentDesc = contentDescription?.image?.value,
            )
        }
        /**
         * A null type matches neither constant, and the case-insensitive match lets "Referral"
         * count as a referral banner.
         */
        private val isReferral: Boolean = type.equals(BANNER_TYPE_REFERRAL, ignoreCase = true)
        private val isTaskCenter: Boolean = type.equals(BANNER_TYPE_TASK_CENTER, ignoreCase = true)
        /**
         * Only referral and task-center banners get descriptions; any other type leaves all three
         * description fields of bannerUiState null.
         */
        val contentDescription: ContentDescription? by lazy {
            when {
                isReferral -> ContentDescription(
                    title = AccountContentDescription.TV_REFERRAL_TITLE,
                    subtitle = AccountContentDescription.TV_REFERRAL_SUBTITLE,
                    image = AccountContentDescription.IV_REFERRAL_IMAGE,
                )
                isTaskCenter -> ContentDescription(
                    title = AccountContentDescription.TV_GAMIFICATION_TITLE,
                    subtitle = AccountContentDescription.TV_GAMIFICATION_SUBTITLE,
                    image = AccountContentDescription.IV_GAMIFICATION_IMAGE,
                )
                else -> null
            }
        }

        /**
         * For a referral banner, subTitle "Get %@ off" with value "10%" gives "Get 10% off", and
         * every placeholder is replaced. A null promo value or null subtitle returns subTitle
         * unchanged.
         */
        fun formatSubTitle(referralPromoValue: String?): String? = when {
            isReferral -> referralPromoValue?.let { subTitle?.replace(REFERRAL_PROMO_VALUE_PLACEHOLDER, it) }
                ?: subTitle
            else -> subTitle
        }

        data class ContentDescription(
            val title: AccountContentDescription? = null,
            val subtitle: AccountContentDescription? = null,
            val image: AccountContentDescription? = null,
        )

        companion object {
            const val BANNER_TYPE_REFERRAL = "referral"
            const val BANNER_TYPE_TASK_CENTER = "task-center"

            const val REFERRAL_PROMO_VALUE_PLACEHOLDER = "%@"
        }
    }

    data class HeadItem(
        val dataState: State<Data?>,
        val type: Type = Type.CREDIT,
    ) {
        /**
         * Each head item Type maps to exactly one description, chosen on first access.
         */
        val contentDescription: ContentDescription by lazy {
            val description = when (type) {
                Type.CREDIT -> AccountContentDescription.TV_CREDIT_NUMBER
                Type.COUPON -> AccountContentDescription.TV_COUPON_NUMBER
            }
            ContentDescription(value = description)
        }
        /**
         * Resolved once when the item is built, not on each read.
         */
        val title: String = localizedString(
            when (type) {
                Type.CREDIT -> R.string.account_me_credit_cell_title
                Type.COUPON -> R.string.account_me_coupon_icon_title
            }
        )
        val style: TextStyle = when (type) {
            Type.CREDIT -> LatinStyle.XS_Bold
            // For COUPON, isCouponData reads dataState only at construction, so this style stays
            // fixed if the data type changes later.
            Type.COUPON -> if (isCouponData()) LatinStyle.F10 else textStyle.label
        }
        val isCredit: Boolean = type == Type.CREDIT
        val isCoupon: Boolean = type == Type.COUPON
        /**
         * Captures hasLoggedIn once, when the item is built.
         */
        private val isNotLoggedIn: Boolean = !hasLoggedIn

        fun isCouponData() = dataState.value?.type == Data.Type.COUPON

        fun hasValueText(): Boolean = dataState.value?.value != null

        /**
         * Returns null when there is no value. For credit it returns the current locale's currency
         * symbol, or "" if there is none. For coupons the label depends on the data type, and a
         * null data type gives null.
         */
        fun currencyOrCouponLabel(): String? = when {
            hasValueText() -> when (type) {
                Type.CREDIT -> LocaleUtil.currentLocale.currencySymbol ?: ""
                Type.COUPON -> {
                    val couponStringResourceId = when (dataState.value?.type) {
                        Data.Type.COUPON -> R.string.account_me_wallet_coupon
                        Data.Type.CLAIMABLE -> R.string.account_me_wallet_coupon_claimable
                        else -> null
                    }
                    couponStringResourceId?.let {
                        localizedString(couponStringResourceId)
                    }
                }
            }
            else -> null
        }

        /**
         * Shows "-" when the data or its value is null.
         */
        fun valueText(): String = dataState.value?.value?.toString() ?: "-"

        fun valueColor(): Color = when {
            // Gold only for a coupon item whose value is present and whose data type is not
            // COUPON, i.e. CLAIMABLE or null.
            isCoupon && hasValueText() && !isCouponData() -> textGold
            else -> text1
        }

        fun valueTextStyle(): TextStyle = when {
            // The textStyle variant is used only for a coupon value shown while not logged in.
            isCoupon && isNotLoggedIn && hasValueText() -> textStyle.M_Bold
            else -> LatinStyle.M_Bold
        }

        data class Data(
            val type: Type? = null,
            val value: CharSequence?,
        ) {
            enum class Type {
                COUPON,
                CLAIMABLE
            }
        }

        data class ContentDescription(
            val value: AccountContentDescription? = null
        )

        enum class Type {
            CREDIT,
            COUPON,
        }
    }
}
