/*
 * Defines the navigation action from the promo code screen to the coupon rules description screen,
 * carrying an optional title and content. The companion factory builds the action object.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.checkoutslice.R

class PromoCodeFragmentDirections {

    data class ActionPromoCodeFragmentToCouponRulesDescFragment(
        val title: String? = null,
        val content: String? = null
    ) : NavDirections {
        /**
         * The action id must exist in the navigation graph.
         */
        override val actionId: Int = R.id.action_promoCodeFragment_to_couponRulesDescFragment

        /**
         * A new Bundle is built on every read; a null title or content is stored as a null entry
         * under its key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // These keys must match the argument names the destination reads.
                result.putString("title", this.title)
                result.putString("content", this.content)
                return result
            }
    }

    companion object {
        fun actionPromoCodeFragmentToCouponRulesDescFragment(
            title: String? = null,
            content: String? = null
        ): NavDirections = ActionPromoCodeFragmentToCouponRulesDescFragment(title, content)
    }
}
