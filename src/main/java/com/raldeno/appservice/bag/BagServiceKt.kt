/*
 * Holds the bag path templates, each built on BAG_PATH, whose {id} Retrofit fills from the bagId
 * @Path argument.
 */
@file:JvmName("BagServiceKt")

package com.raldeno.appservice.bag

internal const val BAG_PATH: String = "v1/bags/{id}"

internal const val BAG_ITEMS_PATH: String = "$BAG_PATH/items"

internal const val BAG_ITEM_PATH: String = "$BAG_PATH/items/{item-id}"

internal const val BAG_ITEM_COUNT_PATH: String = "$BAG_PATH/items/count"
