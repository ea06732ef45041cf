/*
 * Holds brand data with a generated Moshi adapter and marks it Cacheable. isExclusive falls back
 * to vipExclusive when it is null.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.recommendation.BrandProduct
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Brand(
    val id: String,
    val name: String?,
    val description: String?,
    val products: List<BrandProduct>?,
    @NullableBool
    var isExclusive: Boolean? = null,
    @NullableBool
    val vipExclusive: Boolean? = null
) : Cacheable {

    /**
     * An explicit false is kept, and if both values are null, isExclusive stays null.
     */
    init {
        if (isExclusive == null) {
            isExclusive = vipExclusive
        }
    }
}
