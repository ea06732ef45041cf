/*
 * Holds a contact or postal address as a mutable data class that Moshi reads and writes through a
 * generated adapter. Java serialization can also carry it. Every field defaults to null, so any
 * subset of properties may be missing from the JSON.
 */
package com.raldeno.appservice.address

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.geography.Country
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Java serialization of an address works only if the nested Country types it holds are
 * Serializable too.
 */
@JsonClass(generateAdapter = true)
data class Address(
    var id: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var phone: String? = null,
    var state: Country.State? = null,
    var zipCode: String? = null,
    var city: Country.City? = null,
    var country: Country? = null,
    var continent: Country.Continent? = null,
    var ddd: String? = null,
    var addressType: Type? = null,
    var neighbourhood: String? = null,
    var type: String? = null,
    var vatNumber: String? = null,
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var addressLine3: String? = null,
    var defaultBillingAddress: Boolean? = null,
    var defaultShippingAddress: Boolean? = null,
    var notice: String? = null) : Serializable {

  @FallbackNullEnum
  enum class Type : Serializable {
    /**
     * JSON is matched by these capitalised names, for example "Billing" reads as BILLING.
     */
    @Json(name = "Any") ANY,
    @Json(name = "Billing") BILLING,
    @Json(name = "Shipping") SHIPPING
  }


}
