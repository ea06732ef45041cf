/*
 * Holds a product id and its optional last visit time, mapped to and from JSON.
 */
package com.raldeno.appservice.marketing

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class RecentlyViewedProduct(
    val productId: String,
    val lastVisitDate: DateTime?
)
