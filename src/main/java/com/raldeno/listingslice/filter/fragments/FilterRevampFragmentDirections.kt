/*
 * Builds the navigation request from the filter screen to the all-brands screen. The factory wraps
 * its four parameters in a data class whose action id picks the destination. Its arguments getter
 * packs all four values into a new Bundle on each read.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.listingslice.R

class FilterRevampFragmentDirections private constructor() {
    data class ActionFilterRevampFragmentToFilterAllBrandsFragment(
        val currentGender: Int,
        val selectedBrands: Array<String>,
        val listingId: String,
        val openKeyboardOnAppear: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_filterRevampFragment_to_filterAllBrandsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys must match the names the destination reads. openKeyboardOnAppear is
                // always written, so the destination gets false when the caller leaves it out.
                result.putBoolean("openKeyboardOnAppear", this.openKeyboardOnAppear)
                result.putInt("currentGender", this.currentGender)
                result.putStringArray("selectedBrands", this.selectedBrands)
                result.putString("listingId", this.listingId)
                return result
            }
    }

    companion object {
        fun actionFilterRevampFragmentToFilterAllBrandsFragment(
            currentGender: Int,
            selectedBrands: Array<String>,
            listingId: String,
            openKeyboardOnAppear: Boolean = false
        ): NavDirections =
            ActionFilterRevampFragmentToFilterAllBrandsFragment(currentGender, selectedBrands,
                listingId, openKeyboardOnAppear)
    }
}
