/*
 * Wraps an access message as a listing item and derives its call-to-action label and color, its
 * claim state and a tier drawable. A copy with a new claimStatus changes what getCtaResources and
 * isRedeemable report.
 */
package com.raldeno.listingslice.plp.models

import android.graphics.drawable.Drawable
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.listingslice.R
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.hasBirthday

data class ProductListingAccessMessage(
    val accessMessage: AccessMessage,
    val needRefresh: Boolean = false,
    val claimStatus: ClaimStatus = ClaimStatus.NONE
) :
    ProductListingItemModel() {

    enum class ClaimStatus {
        NONE, PROCESSING, SUCCESS, FAIL
    }

    /**
     * Fixed at construction, so a free-shipping message without a promo offer is handled like any
     * other type.
     */
    val freeShippingReward: Boolean =
        accessMessage.type == AccessMessage.AccessType.FREE_SHIPPING_REWARD && accessMessage.promoOffer != null

    /**
     * Returns a string and color resource pair; only free-shipping rewards and birthday capture
     * get one, and every other type gets null.
     */
    fun getCtaResources(): Pair<Int, Int>? {
        return if (freeShippingReward) {
            if (isClaimed) {
                R.string.listing_plp_access_pos_redeemed to R.color.text4
            } else {
                R.string.listing_plp_access_pos_redeem to R.color.text1
            }
        } else if (accessMessage.type == AccessMessage.AccessType.BIRTHDAY_CAPTURE) {
            if (hasBirthday) {
                R.string.pandakit_access_remind_birthday_capture_cta_done to R.color.text4
            } else {
                R.string.pandakit_access_remind_birthday_capture_cta to R.color.text1
            }
        } else {
            null
        }
    }

    fun getTierDrawable(): Drawable? {
        // The inner return exits the function, so the result is the tier's drawable, or null when
        // no tier info is available.
        return UserTierInfo.get()?.let { t ->
            return t.accessPOSResId.drawable()
        }
    }

    val isRedeemable: Boolean
        get() = freeShippingReward && !isClaimed

    /**
     * A pending claim already counts, so isRedeemable turns false while the claim is still
     * processing.
     */
    val isClaimed: Boolean
        get() = claimStatus == ClaimStatus.PROCESSING || claimStatus == ClaimStatus.SUCCESS

}
