package com.raldeno.accountslice.models

import com.raldeno.appservice.geography.Country

/**
 * A city of a state, as the address form's province and city picker lists it.
 */
class CityExtend(val city: Country.City) {
    val id: String? get() = city.id
    val name: String? get() = city.name
}
