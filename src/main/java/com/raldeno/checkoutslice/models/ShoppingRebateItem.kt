/*
 * Models the rows of the checkout rebate list. The Common case turns a rebate's type into a
 * ready-to-show icon, title, description, call-to-action text and link. The CouponReward case
 * carries a coupon reward with a mutable claimed flag. Every Common display field is computed once
 * at construction, so localized strings follow the locale active at that moment.
 */
package com.raldeno.checkoutslice.models

import android.net.Uri
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.content.models.BaseShoppingRebate
import com.raldeno.pandakit.content.models.ShoppingRebateCouponReward
import com.raldeno.pandakit.content.models.ShoppingRebateCustom
import com.raldeno.pandakit.content.models.getSource

sealed class ShoppingRebateItem {
    /**
     * ACCESS, REFERRAL and TASK use fixed resources. Any other type, CUSTOM included, takes its
     * content from the data only when it is a ShoppingRebateCustom; otherwise those fields are
     * null.
     */
    data class Common(
        val data: BaseShoppingRebate,
        val promotionValue: String? = null,
        val closeToPromotion: CloseToPromotion? = null
    ) : ShoppingRebateItem() {
        val isAccess = data.type == BaseShoppingRebate.Type.ACCESS
        val isReferral = data.type == BaseShoppingRebate.Type.REFERRAL
        val isTask = data.type == BaseShoppingRebate.Type.TASK
        val isCustom = data.type == BaseShoppingRebate.Type.CUSTOM
        val iconRes = when (data.type) {
            BaseShoppingRebate.Type.ACCESS -> R.drawable.ic_rebate_access
            BaseShoppingRebate.Type.REFERRAL -> R.drawable.ic_rebate_referral
            BaseShoppingRebate.Type.TASK -> R.drawable.ic_rebate_task
            else -> null
        }
        val mediaSource = (data as? ShoppingRebateCustom)?.icon?.image?.getSource()

        val title = when (data.type) {
            // Without closeToPromotion, the title still ends in a newline followed by an empty
            // label.
            BaseShoppingRebate.Type.ACCESS -> localizedString(R.string.checkout_order_confirm_access_title) + '\n' + closeToPromotion?.nextTierLabel.orEmpty()
            BaseShoppingRebate.Type.REFERRAL -> localizedString(R.string.checkout_order_confirm_referral_title)
            BaseShoppingRebate.Type.TASK -> localizedString(R.string.checkout_order_confirm_gamification_title_line1) + '\n' + localizedString(R.string.checkout_order_confirm_gamification_title_line2)
            else -> (data as? ShoppingRebateCustom)?.title
        }
        val description = when (data.type) {
            // This is null when closeToPromotion is absent; otherwise the date and then the price
            // fill the string's placeholders.
            BaseShoppingRebate.Type.ACCESS -> closeToPromotion?.let { localizedString(R.string.checkout_order_confirm_access_desc, it.date, it.price) }
            BaseShoppingRebate.Type.REFERRAL -> localizedString(R.string.checkout_order_confirm_referral_desc)
            BaseShoppingRebate.Type.TASK -> localizedString(R.string.checkout_order_confirm_gamification_desc)
            else -> (data as? ShoppingRebateCustom)?.desc
        }
        val ctaText = when (data.type) {
            BaseShoppingRebate.Type.ACCESS -> localizedString(R.string.checkout_order_confirm_access_cta)
            BaseShoppingRebate.Type.REFERRAL -> localizedString(R.string.checkout_order_confirm_gamification_cta)
            BaseShoppingRebate.Type.TASK -> localizedString(R.string.checkout_order_confirm_gamification_cta)
            else -> (data as? ShoppingRebateCustom)?.ctaTitle
        }
        /**
         * This is null when the data is not a ShoppingRebateCustom or has no link.
         */
        val linkUri = (data as? ShoppingRebateCustom)?.link?.let { Uri.parse(it) }
    }

    /**
     * Because claimed is a var in a data class, flipping it changes the equals and hashCode
     * results of the same instance.
     */
    data class CouponReward(
        val reward: ShoppingRebateCouponReward,
        var claimed: Boolean = false
    ) : ShoppingRebateItem()
}
