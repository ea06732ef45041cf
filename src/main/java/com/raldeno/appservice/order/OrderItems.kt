/*
 * Models a response holding an optional list of order entries, and each entry is read from and
 * written to JSON through Moshi.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class OrderItems(
  val orderItems: List<Item>?
) {
  @JsonClass(generateAdapter = true)
  data class Item(
    val id: String,
    val orderId: String?,
    val status: OrderType?,
    val statusName: String?,
    val statusDescription: String?,
    val commentStatus: CommentStatus?,
    val commentStatusHint: String?,
    val createdDate: DateTime?,
    val product: Product?
  )
}
