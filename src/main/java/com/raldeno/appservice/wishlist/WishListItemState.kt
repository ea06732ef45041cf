package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonClass

/**
 * WishListリストの各Itemの情報
 */
@JsonClass(generateAdapter = true)
public data class WishListItemState(
    /**
     * ProductId
     */
    public val productId: String,

    /**
     * 指定した`productId`に関する情報
     */
    public val item: WishList.Item?,

    /**
     * ユーザがWishListリストに追加しているかを表す
     */
    public val isExisted: Boolean,

    /**
     * source code
     */
    public val source: String? = null,
)
