/*
 * Opens the country list screen and passes a fixed request string in CountryListFragmentArgs. The
 * phone field's listener uses it as a no-argument action.
 */
package com.raldeno.accountslice.fragments.address

import com.raldeno.accountslice.R
import com.raldeno.accountslice.fragments.country.CountryListFragmentArgs
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.views.InputField

/**
 * Handles navigation to country list for phone code selection.
 */
class CountryListNavigation(
    private val inputField: InputField,
) : () -> Unit {
    override fun invoke() {
        navigateToCountryList()
    }

    private fun navigateToCountryList() {
        val args = CountryListFragmentArgs(
            "CHANGE_COUNTY_PHONE_CODE"
        )
        // Navigation goes through the input field's navigator, with the args converted to a
        // Bundle.
        inputField.navigator.navigate(
            R.id.countryListFragment,
            args = args.toBundle()
        )
    }
}
