/*
 * Carries address navigation arguments as a Parameterized data class whose every property has a
 * default, so absent JSON fields still build an instance.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressParameter(
    val sourceType: SourceType = SourceType.ME,
    val title: String = "",
    val checkoutOrderId: Int? = null,
    val sourceResId: Int? = null,
    val country: Country? = null
) : Parameterized {
    /**
     * Source kinds accepted by sourceType; ME is the default.
     */
    enum class SourceType {
        ME, SHIPPING, BILLING, TASK_CLAIM, WEB, RETURN_PICKUP
    }
}
