/*
 * Navigation parameter for the address form, serialisable to JSON through Moshi; mode defaults to
 * ADD and content to null, while addressParameter must always be supplied.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.address.Address
import com.raldeno.pandakit.navigations.AddressParameter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressFormParameter(
    val mode: Mode = Mode.ADD,
    val content: Address? = null,
    val addressParameter: AddressParameter
) : Parameterized {
    enum class Mode {
        MODIFY, ADD
    }
}
