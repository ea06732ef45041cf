/*
 * Holds the relative request paths used by OrderService. They are const so they can appear inside
 * Retrofit annotations, and without a leading slash each one resolves against the base URL's path.
 * JvmName fixes the Java class name for these constants.
 */
@file:JvmName("OrderServiceKt")

package com.raldeno.appservice.order

const val ORDER_LIST_PATH = "v3/my/orders"

const val ORDER_SUMMARIES_PATH = "v1/my/orders/summaries"

const val ORDER_DETAIL_PATH = "v2/my/orders/{id}"

const val ORDER_RETURN_OPTIONS_PATH = "v1/orders/{id}/return-options"

const val ORDER_TRACKING_PATH = "v1/trackings"

const val ORDER_RETURN_PATH = "v1/orders/{id}/returns"

const val ORDER_RETURN_DETAIL_PATH = "v1/returns/{return-id}"

const val ORDER_RETURN_REFERENCE_PATH = "v1/returns/{return-id}/references/{reference-type}"

const val ORDER_RETURN_PICKUP_CAPABILITIES_PATH = "v1/returns/{return-id}/pickup-days"

const val CREATE_ORDER_RETURN_PATH = "v1/returns"

const val ORDER_ITEM_COMMENTS_PATH = "v1/my/orders/{order-id}/items/{order-item-id}/comments"

const val ORDER_ITEMS_PATH = "v1/my/orders/items"
