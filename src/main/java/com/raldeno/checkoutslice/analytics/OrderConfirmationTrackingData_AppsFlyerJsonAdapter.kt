/*
 * Converts the AppsFlyer payload to and from JSON with Moshi. Reading matches each key against a
 * fixed option table, decodes the value with a delegate adapter and clears one mask bit per key
 * seen. If every key arrived, the data class is built directly; otherwise a reflectively found
 * constructor is cached and given the mask, so absent fields take their declared defaults. Writing
 * always emits all seven keys in a fixed order, nulls included.
 */
package com.raldeno.checkoutslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderConfirmationTrackingData_AppsFlyerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderConfirmationTrackingData.AppsFlyer>() {

  /**
   * Each name's index is the case number in fromJson's when, so reordering names would assign
   * values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("af_order_id", "af_revenue",
      "af_currency", "af_content_id", "af_price", "af_quantity", "af_content_type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "orderTotal")

  private val stringNonNullAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "contentType")

  @Volatile
  private var constructorRef: Constructor<OrderConfirmationTrackingData.AppsFlyer>? = null

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("OrderConfirmationTrackingData.AppsFlyer").append(')') }

  override fun fromJson(reader: JsonReader): OrderConfirmationTrackingData.AppsFlyer {
    var orderId: String? = null
    var orderTotal: Double? = null
    var currencyCode: String? = null
    var productIds: String? = null
    var prices: String? = null
    var quantity: String? = null
    var contentType: String? = null
    // Bit i stays set while the field at option index i is unread; starting at -1 sets all 32
    // bits.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped along with their values instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          orderId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          orderTotal = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          currencyCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          productIds = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          prices = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          quantity = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // An explicit JSON null for af_content_type throws because contentType is non-null; an
          // absent key falls back to the default instead.
          contentType = stringNonNullAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "contentType", "af_content_type", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 6 were all cleared, meaning every one of the seven keys was
    // present.
    if (mask0 == 0xffffff80.toInt()) {
      return OrderConfirmationTrackingData.AppsFlyer(
        orderId = orderId,
        orderTotal = orderTotal,
        currencyCode = currencyCode,
        productIds = productIds,
        prices = prices,
        quantity = quantity,
        contentType = contentType as String
      )
    } else {
      val localConstructor: Constructor<OrderConfirmationTrackingData.AppsFlyer>? =
          this.constructorRef
      // Kotlin's default-arguments constructor takes the seven values plus an Int mask and a
      // marker; each set bit selects that parameter's default. For example, reading only
      // af_order_id leaves mask0 at 0xfffffffe, so bit 6 is set and contentType becomes "product".
      val constructor = localConstructor ?: OrderConfirmationTrackingData.AppsFlyer::class.java.getDeclaredConstructor(
          String::class.java, Double::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return constructor.newInstance(
          orderId,
          orderTotal,
          currencyCode,
          productIds,
          prices,
          quantity,
          contentType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OrderConfirmationTrackingData.AppsFlyer?) {
    if (value_ == null) {
      // A null top-level value is rejected; callers that need nulls wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("af_order_id")
    stringAdapter.toJson(writer, value_.orderId)
    writer.name("af_revenue")
    doubleAdapter.toJson(writer, value_.orderTotal)
    writer.name("af_currency")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.name("af_content_id")
    stringAdapter.toJson(writer, value_.productIds)
    writer.name("af_price")
    stringAdapter.toJson(writer, value_.prices)
    writer.name("af_quantity")
    stringAdapter.toJson(writer, value_.quantity)
    writer.name("af_content_type")
    // contentType is non-nullable, so this key always carries a string.
    stringNonNullAdapter.toJson(writer, value_.contentType)
    writer.endObject()
  }
}
