/*
 * Models a ranking entry for JSON mapping: a gender, display text, an image path, links and a list
 * of boards, each of which may point at a product. Both deepLink properties map to the JSON key
 * deeplink.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketRanking(
    val gender: GenderType?,
    val imagePath: String?,
    val title: String?,
    val type: String?,
    val url: String?,
    @Json(name = "deeplink")
    val deepLink: String?,
    val boards: List<Board>?
) {

    @JsonClass(generateAdapter = true)
    data class Board(
        val productId: String?,
        val title: String?,
        val description: String?,
        val type: String?,
        @Json(name = "deeplink")
        val deepLink: String?,
        val product: RankingProduct?
    )

}
