/*
 * Builds NavDirections for two navigation actions that leave the checkout screen. Each private
 * data class pairs a fixed action id with an argument Bundle. The Bundle is created anew on every
 * read of arguments. The companion factories are the only way to get these directions, and they
 * return only the NavDirections interface.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.checkoutslice.R

internal class CheckoutFragmentDirections private constructor() {
    private data class ActionCheckoutFragmentToShippingOptionsFragment(val merchantId: String) : NavDirections {
        override val actionId: Int = R.id.action_checkoutFragment_to_shippingOptionsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The argument is stored under the key "merchantId".
                result.putString("merchantId", this.merchantId)
                return result
            }
    }

    private data class ActionCheckoutFragmentToNonPersonalUseFragment(
        val title: String? = null,
        val content: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkoutFragment_to_nonPersonalUseFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                // A null title or content is still stored as a null entry, so both keys are always
                // present in the Bundle.
                result.putString("content", this.content)
                return result
            }
    }

    companion object {
        fun actionCheckoutFragmentToShippingOptionsFragment(merchantId: String): NavDirections =
            ActionCheckoutFragmentToShippingOptionsFragment(merchantId)

        /**
         * With no arguments, this produces directions whose title and content are both null.
         */
        fun actionCheckoutFragmentToNonPersonalUseFragment(
            title: String? = null,
            content: String? = null
        ): NavDirections = ActionCheckoutFragmentToNonPersonalUseFragment(title, content)
    }
}
