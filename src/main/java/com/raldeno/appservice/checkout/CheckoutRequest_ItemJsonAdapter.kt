/*
 * Converts between CheckoutRequest.Item and a JSON object with productId, merchantId, quantity,
 * attributes and merchantSelection. The first four must be present and non-null: a JSON null
 * throws unexpectedNull and a missing key throws missingProperty. merchantSelection may be null or
 * absent. The mask tracks only merchantSelection and chooses between the plain constructor and a
 * cached Kotlin default-argument constructor that supplies its default. Writing always emits all
 * five keys in a fixed order.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckoutRequest_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutRequest.Item>() {
  /**
   * The order of these names fixes the indices 0 to 4 that selectName returns in fromJson, and bit
   * 4 of the mask matches merchantSelection's position.
   */
  val options: JsonReader.Options = JsonReader.Options.of("productId", "merchantId", "quantity",
      "attributes", "merchantSelection")

  val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "quantity")

  /**
   * The List type is built at runtime from List and Product.Variant.Attribute, so Moshi converts
   * each element through the adapter it supplies for Attribute.
   */
  val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product.Variant.Attribute::class.java),
      emptySet(), "attributes")

  val merchantSelectionAdapter: JsonAdapter<MerchantSelection?> =
      moshi.adapter(MerchantSelection::class.java, emptySet(), "merchantSelection")

  @Volatile
  var cachedConstructor: Constructor<CheckoutRequest.Item>? = null

  public override fun fromJson(reader: JsonReader): CheckoutRequest.Item {
    var productId: String? = null
    var merchantId: String? = null
    var quantity: Int? = null
    var attributes: List<Product.Variant.Attribute>? = null
    var merchantSelection: MerchantSelection? = null
    // Every bit starts set; only bit 4 (0x10) is ever cleared, when merchantSelection is read,
    // even as JSON null.
    var mask0 = -1
    reader.beginObject()
    // Keys may come in any order, and if a key repeats, the value read last wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             productId = productIdAdapter.fromJson(reader)
             if (productId == null) {
                 throw Util.unexpectedNull("productId", "productId", reader)
             }
        }
        1 -> {
             // merchantId reuses the String adapter of productId, since both are plain strings.
             merchantId = productIdAdapter.fromJson(reader)
             if (merchantId == null) {
                 throw Util.unexpectedNull("merchantId", "merchantId", reader)
             }
        }
        2 -> {
             quantity = quantityAdapter.fromJson(reader)
             if (quantity == null) {
                 throw Util.unexpectedNull("quantity", "quantity", reader)
             }
        }
        3 -> {
             attributes = attributesAdapter.fromJson(reader)
             if (attributes == null) {
                 throw Util.unexpectedNull("attributes", "attributes", reader)
             }
        }
        4 -> {
             merchantSelection = merchantSelectionAdapter.fromJson(reader)
             mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of 0x10.inv() means merchantSelection was present, so the plain constructor receives
    // all five values once the required ones are checked for absence.
    if (mask0 == 0x10.inv()) {
      if (productId == null) {
          throw Util.missingProperty("productId", "productId", reader)
      }
      if (merchantId == null) {
          throw Util.missingProperty("merchantId", "merchantId", reader)
      }
      if (quantity == null) {
          throw Util.missingProperty("quantity", "quantity", reader)
      }
      val quantity_ = quantity
      if (attributes == null) {
          throw Util.missingProperty("attributes", "attributes", reader)
      }

      return CheckoutRequest.Item(
          productId = productId,
          merchantId = merchantId,
          quantity = quantity_,
          attributes = attributes,
          merchantSelection = merchantSelection
      )
    } else {
      // Without merchantSelection the mask stays -1. The constructor that takes the mask and
      // marker is fetched once and reused, and bit 4 being set tells it to use merchantSelection's
      // default.
      var localConstructor: Constructor<CheckoutRequest.Item>? = this.cachedConstructor
      if (localConstructor == null) {
        localConstructor = CheckoutRequest.Item::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.java, List::class.java, MerchantSelection::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = localConstructor
      }
      // Required fields are still checked in this branch, after the lookup, so a missing productId
      // fails with missingProperty here too.
      val productId_ = productId ?: throw Util.missingProperty("productId", "productId", reader)
      val merchantId_ = merchantId ?: throw Util.missingProperty("merchantId", "merchantId", reader)
      val quantity_ = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
      val attributes_ = attributes ?: throw Util.missingProperty("attributes", "attributes", reader)
      return localConstructor.newInstance(productId_, merchantId_, quantity_, attributes_,
          merchantSelection, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CheckoutRequest.Item?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    productIdAdapter.toJson(writer, value_.productId)
    writer.name("merchantId")
    productIdAdapter.toJson(writer, value_.merchantId)
    writer.name("quantity")
    quantityAdapter.toJson(writer, value_.quantity)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("merchantSelection")
    merchantSelectionAdapter.toJson(writer, value_.merchantSelection)
    writer.endObject()
  }

  /**
   * The capacity 42 equals the length of the built text: 21 for the prefix, 20 for the class name
   * and 1 for the parenthesis.
   */
  public override fun toString(): String {
    return buildString(42) {
        append("GeneratedJsonAdapter(").append("CheckoutRequest.Item").append(')')
    }
  }
}
