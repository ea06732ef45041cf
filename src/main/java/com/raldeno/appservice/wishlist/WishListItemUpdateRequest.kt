package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonClass

/**
 * WishListアイテムの更新リクエストデータ
 */
@JsonClass(generateAdapter = true)
public data class WishListItemUpdateRequest(
    /**
     * サイズ
     */
    public val size: String? = null,
)
