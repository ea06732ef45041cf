/*
 * Describes a bag item list payload serialized with Moshi, plus an out-of-stock detail entry built
 * from a bag item.
 */
package com.raldeno.bagslice.analytics

import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.models.hasAvailableSize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BagItemList(
    val name: String?,
    val products: List<Any>?,
) {
    @JsonClass(generateAdapter = true)
    data class OOSDetail(
        val productId: String?,
        @Json(name = "storeID")
        val storeId: String?,
        @Json(name = "sizeID")
        val sizeId: String?,
        val oosType: String?
    ) {
        companion object {
            /**
             * merchantId fills storeId and the size description fills sizeId. oosType is
             * "selectsize" when hasAvailableSize is true, otherwise "allsize".
             */
            fun getOOSDetailFrom(item: Bag.Item): OOSDetail {
                return OOSDetail(
                    item.productId,
                    item.merchantId,
                    item.sizeVariant?.sizeDescription,
                    if (item.hasAvailableSize) "selectsize" else "allsize"
                )
            }
        }
    }
}
