/*
 * Models brand preferences split into three required lists, women, men and kids. Each Brand
 * carries an optional name, id, product count and item list, and each item has an optional type,
 * description, date range and images. The @Json names give the JSON text for each ItemType
 * constant.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.models.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferencesBrands(
    val women: List<Brand>,
    val men: List<Brand>,
    val kids: List<Brand>,
) {
    @JsonClass(generateAdapter = true)
    data class Brand(
        val brandName: String?,
        val brandId: String?,
        @NullableInt
        val numberOfProducts: Int?,
        val items: List<Item>?
    ) {
        @JsonClass(generateAdapter = true)
        data class Item(
            val name: ItemType?,
            val description: String?,
            val dateRange: String?,
            val images: List<Image>?
        ) {
            @FallbackNullEnum
            enum class ItemType {

                /**
                 * The JSON string "WeeklyNewIn" maps to WEEKLY_NEW_IN, and the constant is written
                 * back as that string.
                 */
                @Json(name = "WeeklyNewIn")
                WEEKLY_NEW_IN,

                @Json(name = "Sale")
                SALE,

                @Json(name = "WeeklyHotSelling")
                WEEKLY_HOT_SELLING
            }
        }
    }
}
