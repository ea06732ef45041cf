/*
 * Response shape for the discovery omnibus: a required category module holding a list of
 * categories and an optional feed stream module, each read and written by its own Moshi adapter.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscoveryOmniBus(
    val categoryModule: CategoryModule,
    val feedStreamModule: FeedStreamModule?
) {
    @JsonClass(generateAdapter = true)
    data class CategoryModule(
        val categories: List<Category>
    ) {
        @JsonClass(generateAdapter = true)
        data class Category(
            val id: String?,
            val title: String?,
            val category: String?,
            val image: ImageSet?
        )
    }

    @JsonClass(generateAdapter = true)
    data class FeedStreamModule(
        val title: String?
    )
}
