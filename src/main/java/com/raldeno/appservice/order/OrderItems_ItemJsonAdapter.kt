/*
 * Converts OrderItems.Item to and from JSON, using one Moshi delegate per property type. Reading
 * matches each name against a fixed option table, stores the decoded value in a local, skips
 * unknown names, then builds the item after the object closes. Writing emits all nine names in
 * declaration order. One String? delegate is shared by the four nullable text fields, and id is
 * the only property whose absence or null value raises an error.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class OrderItems_ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItems.Item>() {
  /**
   * A name's position in this list is the index that selectName returns. The when branches below
   * depend on this exact order, so inserting a name shifts every later case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "orderId", "status",
      "statusName", "statusDescription", "commentStatus", "commentStatusHint", "createdDate",
      "product")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Serves orderId, statusName, statusDescription and commentStatusHint alike, since all of them
   * are nullable strings.
   */
  private val orderIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  private val statusAdapter: JsonAdapter<OrderType?> = moshi.adapter(OrderType::class.java,
      emptySet(), "status")

  private val commentStatusAdapter: JsonAdapter<CommentStatus?> =
      moshi.adapter(CommentStatus::class.java, emptySet(), "commentStatus")

  private val createdDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "createdDate")

  private val productAdapter: JsonAdapter<Product?> = moshi.adapter(Product::class.java,
      emptySet(), "product")

  override fun fromJson(reader: JsonReader): OrderItems.Item {
    // Declared nullable so that a key never seen can be told apart after the loop.
    var id: String? = null
    var orderId: String? = null
    var status: OrderType? = null
    var statusName: String? = null
    var statusDescription: String? = null
    var commentStatus: CommentStatus? = null
    var commentStatusHint: String? = null
    var createdDate: DateTime? = null
    var product: Product? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // A present but null id fails at once with unexpectedNull, while a missing id is caught
        // later by missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> orderId = orderIdAdapter.fromJson(reader)
        2 -> status = statusAdapter.fromJson(reader)
        3 -> statusName = orderIdAdapter.fromJson(reader)
        4 -> statusDescription = orderIdAdapter.fromJson(reader)
        5 -> commentStatus = commentStatusAdapter.fromJson(reader)
        6 -> commentStatusHint = orderIdAdapter.fromJson(reader)
        7 -> createdDate = createdDateAdapter.fromJson(reader)
        8 -> product = productAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"a7","extra":1} yields an Item with id a7 and every other field null, while
    // {"orderId":"x"} throws here.
    return OrderItems.Item(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        orderId = orderId,
        status = status,
        statusName = statusName,
        statusDescription = statusDescription,
        commentStatus = commentStatus,
        commentStatusHint = commentStatusHint,
        createdDate = createdDate,
        product = product
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderItems.Item?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine names are written in fixed order whatever their values, and how null values appear
    // depends on the writer's settings.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("orderId")
    orderIdAdapter.toJson(writer, value_.orderId)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("statusName")
    orderIdAdapter.toJson(writer, value_.statusName)
    writer.name("statusDescription")
    orderIdAdapter.toJson(writer, value_.statusDescription)
    writer.name("commentStatus")
    commentStatusAdapter.toJson(writer, value_.commentStatus)
    writer.name("commentStatusHint")
    orderIdAdapter.toJson(writer, value_.commentStatusHint)
    writer.name("createdDate")
    createdDateAdapter.toJson(writer, value_.createdDate)
    writer.name("product")
    productAdapter.toJson(writer, value_.product)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OrderItems.Item").append(')') }
}
