/*
 * Converts DeliveryBundle objects to and from JSON objects using Moshi's streaming reader and
 * writer. The constructor asks the supplied Moshi for one adapter per value type and reuses each
 * one for every field of that type. Reading fills local variables key by key and builds the bundle
 * once the object closes. Writing emits every key in a fixed order. The itemsDeliveryOptions list
 * goes to whatever adapter Moshi returns for ItemsDeliveryOption, which in turn handles its own
 * nested window.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DeliveryBundleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeliveryBundle>() {
  /**
   * A name's position in this list is the index selectName returns, so the when branches in
   * fromJson depend on this exact order; adding or moving a name means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "aliasName",
      "isSelected", "price", "discount", "finalPrice", "currency", "rank", "itemsDeliveryOptions")

  /**
   * One adapter serves id, name, aliasName and currency, even though the lookup is labelled with
   * "id".
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet<Annotation>(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      kotlin.collections.emptySet<Annotation>(), "isSelected")

  /**
   * Shared by price, discount and finalPrice.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      kotlin.collections.emptySet<Annotation>(), "price")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      kotlin.collections.emptySet<Annotation>(), "rank")

  private val itemsDeliveryOptionsAdapter: JsonAdapter<List<DeliveryBundle.ItemsDeliveryOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DeliveryBundle.ItemsDeliveryOption::class.java), kotlin.collections.emptySet<Annotation>(),
      "itemsDeliveryOptions")

  override fun fromJson(reader: JsonReader): DeliveryBundle {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var aliasName: String? = null
    var isSelected: Boolean? = null
    var price: Double? = null
    var discount: Double? = null
    var finalPrice: Double? = null
    var currency: String? = null
    var rank: Int? = null
    var itemsDeliveryOptions: List<DeliveryBundle.ItemsDeliveryOption>? = null
    // Keys may arrive in any order. A repeated key overwrites the earlier value, and a key that
    // never appears leaves its variable null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> aliasName = stringAdapter.fromJson(reader)
        3 -> isSelected = booleanAdapter.fromJson(reader)
        4 -> price = doubleAdapter.fromJson(reader)
        5 -> discount = doubleAdapter.fromJson(reader)
        6 -> finalPrice = doubleAdapter.fromJson(reader)
        7 -> currency = stringAdapter.fromJson(reader)
        8 -> rank = integerAdapter.fromJson(reader)
        9 -> itemsDeliveryOptions = itemsDeliveryOptionsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left at the next token of the enclosing value.
    reader.endObject()
    return DeliveryBundle(
        id = id,
        name = name,
        aliasName = aliasName,
        isSelected = isSelected,
        price = price,
        discount = discount,
        finalPrice = finalPrice,
        currency = currency,
        rank = rank,
        itemsDeliveryOptions = itemsDeliveryOptions
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeliveryBundle?) {
    // A missing bundle throws here instead of being written as null; null handling is left to a
    // wrapping adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All ten keys are written in the same order as the options list, whatever their values.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("aliasName")
    stringAdapter.toJson(writer, value_.aliasName)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("discount")
    doubleAdapter.toJson(writer, value_.discount)
    writer.name("finalPrice")
    doubleAdapter.toJson(writer, value_.finalPrice)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("rank")
    integerAdapter.toJson(writer, value_.rank)
    writer.name("itemsDeliveryOptions")
    itemsDeliveryOptionsAdapter.toJson(writer, value_.itemsDeliveryOptions)
    writer.endObject()
  }

  /**
   * The capacity of 36 is the exact length: 21 characters for "GeneratedJsonAdapter(", 14 for
   * "DeliveryBundle" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeliveryBundle").append(')') }
}
