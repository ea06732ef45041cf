package com.raldeno.accountslice.models

import com.raldeno.appservice.geography.Country

/**
 * A state of the country with its cities, as the address form's province and city picker lists
 * them.
 */
class StateExtend(val state: Country.State, val cities: List<CityExtend>) {
    val id: String? get() = state.id
    val name: String? get() = state.name
}
