/*
 * Converts a Bag.Item.SizeQuantity to and from a JSON object with the keys attributes and
 * quantity, passing each value to an adapter built once from the Moshi instance. fromJson gathers
 * the values into locals and records in a bit mask whether quantity was read. It then builds the
 * result either with the plain constructor or with a defaults constructor that is looked up once
 * and cached.
 */
package com.raldeno.appservice.bag

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Bag_Item_SizeQuantityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Bag.Item.SizeQuantity>() {
  /**
   * selectName returns a key's position in this list, so the branches in fromJson must keep this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attributes", "quantity")

  private val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product.Variant.Attribute::class.java),
      emptySet(), "attributes")

  private val quantityAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, setOf(NotNullInt()),
      "quantity")

  @Volatile
  private var cachedConstructor: Constructor<Bag.Item.SizeQuantity>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("Bag.Item.SizeQuantity").append(')') }

  override fun fromJson(reader: JsonReader): Bag.Item.SizeQuantity {
    var attributes: List<Product.Variant.Attribute>? = null
    var quantity: Int = 0
    // All bits start set; clearing bit 1, the constructor position of quantity, records that
    // quantity was read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> attributes = attributesAdapter.fromJson(reader)
        1 -> {
          // A JSON null for quantity throws a JsonDataException naming the field instead of
          // falling back to a default.
          quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)

          mask = mask and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with only bit 1 cleared, so it matches exactly when quantity was present.
    return if (mask == 0xfffffffd.toInt()) {
      Bag.Item.SizeQuantity(
          attributes = attributes,
          quantity = quantity
      )
    } else {
      // Otherwise Kotlin's defaults constructor takes the mask and a marker and uses declared
      // defaults for set bits; the reflective lookup is kept for later calls.
      val localConstructor: Constructor<Bag.Item.SizeQuantity> = this.cachedConstructor ?:
          Bag.Item.SizeQuantity::class.java.getDeclaredConstructor(List::class.java, Integer.TYPE,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
        this.cachedConstructor = it }
      localConstructor.newInstance(
          attributes,
          quantity,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Bag.Item.SizeQuantity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("quantity")
    quantityAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }
}
