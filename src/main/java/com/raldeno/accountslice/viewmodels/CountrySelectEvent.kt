/*
 * Callback for a country picked from the list; the empty default body lets implementers skip
 * overriding it.
 */
package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.fragments.country.CountryListFragment
import com.raldeno.accountslice.models.CountryExtend

interface CountrySelectEvent {
    fun onCountrySelected(
        country: CountryExtend,
        operationType: CountryListFragment.OperationType
    ) {}
}
