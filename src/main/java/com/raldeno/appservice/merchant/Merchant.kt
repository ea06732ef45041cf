/*
 * Describes a merchant as Moshi decodes it, with nearly every field nullable and the merchant type
 * limited to the Type constants. After construction, id is filled from merchantId when missing.
 */
package com.raldeno.appservice.merchant

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class Merchant(
    var id: String? = null,
    val merchantId: String? = null,
    val name: String?,
    val description: String?,
    val type: Type?,
    val address: Address?,
    val images: List<Image>?,
    val brandsLookOut: List<String>?,
    val createdDateTime: DateTime?,
    val shipping: ShippingOption?,
    @NullableBool val visible: Boolean?,
    @NullableBool val isOwnedByTenant: Boolean?,
    @NullableInt val salesTax: Int?
) {
  /**
   * With id absent and merchantId "m1", id ends as "m1"; if both are null, id stays null.
   */
  init {
    // Fall back to merchantId when no id was given
    id = id ?: merchantId
  }

  @FallbackNullEnum
  enum class Type {
    /**
     * JSON "Kiosk" maps to KIOSK and "Boutique" to BOUTIQUE, matched by these exact names.
     */
    @Json(name = "Boutique")
    BOUTIQUE,
    @Json(name = "Kiosk")
    KIOSK
  }
}
