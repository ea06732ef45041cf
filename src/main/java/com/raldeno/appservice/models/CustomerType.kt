/*
 * Customer categories that Moshi reads from and writes to JSON under the names in each @Json
 * annotation, for example "PersonalShopper" for PERSONAL_SHOPPER.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class CustomerType {
    @Json(name = "Normal") NORMAL,
    @Json(name = "PersonalShopper") PERSONAL_SHOPPER,
    @Json(name = "VipBrazil") VIP_BRAZIL
}
