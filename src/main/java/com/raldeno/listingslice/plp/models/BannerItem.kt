/*
 * Holds one banner's cover image URL, optional title and link, and audience gender; the companion
 * extension builds it from a ranking board.
 */
package com.raldeno.listingslice.plp.models

import android.net.Uri
import com.raldeno.appservice.marketing.MarketRanking
import com.raldeno.appservice.models.GenderType

data class BannerItem(
    val coverUrl: String,
    val title: String?,
    val deepLink: Uri?,
    val gender: GenderType
) {
    companion object {
        fun MarketRanking.Board.fromMarketRankingBoard(
            gender: GenderType
        ): BannerItem? {
            // Yields null when the board's product, images, first image or its URL is missing; a
            // non-null deep link is parsed into a Uri.
            return product?.images?.firstOrNull()?.url?.run {
                BannerItem(
                    coverUrl = this,
                    title = this@fromMarketRankingBoard.title,
                    deepLink = this@fromMarketRankingBoard.deepLink?.let { Uri.parse(it) },
                    gender = gender
                )
            }
        }
    }
}
