/*
 * Describes the two navigation actions out of the listing screen, one to the filter screen and one
 * to the revamped filter screen. Both carry the same listingId and totalCount pair under matching
 * Bundle keys and differ only in their action id.
 */
package com.raldeno.listingslice.plp.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.listingslice.R

class ProductListingFragmentDirections private constructor() {
    companion object

    data class ActionPlpFragmentToFilterFragment(
        val listingId: String,
        val totalCount: Int
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                // Builds a new Bundle on every read, so no two navigations share one instance.
                val result = Bundle()
                result.putString("listingId", this.listingId)
                result.putInt("totalCount", this.totalCount)
                return result
            }

        override val actionId: Int
                = R.id.action_plpFragment_to_filterFragment
    }

    data class ActionPlpFragmentToFilterRevampFragment(
        val listingId: String,
        val totalCount: Int
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("listingId", this.listingId)
                result.putInt("totalCount", this.totalCount)
                return result
            }

        override val actionId: Int
                = R.id.action_plpFragment_to_filterRevampFragment
    }
}
