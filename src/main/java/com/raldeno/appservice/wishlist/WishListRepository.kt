package com.raldeno.appservice.wishlist

// Product ids of the items, empty when there are no items
private val List<WishList.Item>?.productIds: Set<String>
    get() = this?.map { it.productId }.orEmpty().toSet()
