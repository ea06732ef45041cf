/*
 * Converts Product.Variant objects to and from JSON objects for Moshi. Each property goes through
 * its own adapter, which is taken once from the Moshi instance when the adapter is built. Reading
 * walks the object's keys and matches each one to an index in the options table, skipping any key
 * that isn't listed. It then builds the Variant with a direct constructor call, or, when quantity
 * was absent, through a cached reflective constructor that lets Variant supply its own default.
 * Writing emits all ten properties in a fixed order, and a null Variant is rejected rather than
 * written.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Product_VariantJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Product.Variant>() {
  /**
   * Key order here fixes the index selectName returns in fromJson, with id at 0 and dragonLabels
   * at 9. Reordering or inserting names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "merchantId", "merchant",
      "attributes", "price", "availableAt", "purchaseChannel", "promotions", "quantity",
      "dragonLabels")

  /**
   * Shared by id and merchantId, which are both read and written through this one adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val merchantAdapter: JsonAdapter<Merchant?> = moshi.adapter(Merchant::class.java,
      emptySet(), "merchant")

  private val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product.Variant.Attribute::class.java), emptySet(),
      "attributes")

  private val priceAdapter: JsonAdapter<ProductPrice> =
      moshi.adapter(ProductPrice::class.java, emptySet(), "price")

  private val availableAtAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "availableAt")

  private val purchaseChannelAdapter: JsonAdapter<Product.Variant.PurchaseChannel?> =
      moshi.adapter(Product.Variant.PurchaseChannel::class.java, emptySet(), "purchaseChannel")

  private val promotionsAdapter: JsonAdapter<List<PromoCode>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromoCode::class.java), emptySet(),
      "promotions")

  /**
   * Looked up with the NotNullInt qualifier, so Moshi returns the adapter registered for Int under
   * that annotation rather than the plain Int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      setOf(NotNullInt()), "quantity")

  private val dragonLabelsAdapter: JsonAdapter<List<Product.DragonLabel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product.DragonLabel::class.java), emptySet(),
      "dragonLabels")

  /**
   * Holds the reflective constructor after its first lookup. Volatile makes a value stored by one
   * thread visible to the others, and two threads that race here would only repeat the same
   * lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<Product.Variant>? = null

  override fun fromJson(reader: JsonReader): Product.Variant {
    // Starts with every bit set (-1). Bit 8 matches quantity's position among the ten constructor
    // parameters, and it is cleared once quantity is read. A set bit tells Kotlin's
    // default-argument constructor to use that parameter's default.
    var mask = -1
    var id: String? = null
    var merchantId: String? = null
    var merchant: Merchant? = null
    var attributes: List<Product.Variant.Attribute>? = null
    var price: ProductPrice? = null
    var availableAt: List<String>? = null
    var purchaseChannel: Product.Variant.PurchaseChannel? = null
    var promotions: List<PromoCode>? = null
    // If the key is missing, this 0 is still passed on but is ignored, because bit 8 stays set in
    // the mask.
    var quantity: Int = 0
    var dragonLabels: List<Product.DragonLabel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that isn't listed. A
      // repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is dropped together with its whole value, nested or not, so extra
          // fields don't stop parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader)
        1 -> merchantId = stringAdapter.fromJson(reader)
        2 -> merchant = merchantAdapter.fromJson(reader)
        3 -> attributes = attributesAdapter.fromJson(reader)
        4 -> price = priceAdapter.fromJson(reader)
        5 -> availableAt = availableAtAdapter.fromJson(reader)
        6 -> purchaseChannel = purchaseChannelAdapter.fromJson(reader)
        7 -> promotions = promotionsAdapter.fromJson(reader)
        8 -> {
            // An explicit JSON null for quantity raises an error instead of falling back to the
            // default, because quantity is a non-null Int.
            val value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                "quantity", reader)
            quantity = value_
            // 0xfffffeff is -1 with 0x100 cleared, so this turns bit 8 off and records that
            // quantity was present.
            mask = mask and 0xfffffeff.toInt()
        }
        9 -> dragonLabels = dragonLabelsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Only quantity is tracked, so this test means quantity was present. For example, {id:a,
    // quantity:2} takes the direct call, while {id:a} leaves mask at -1 and falls through to the
    // reflective path.
    if (mask == 0xfffffeff.toInt()) {
      // All parameters with reflection-readable defaults are present, take the fast path
      return Product.Variant(
          id = id,
          merchantId = merchantId,
          merchant = merchant,
          attributes = attributes,
          price = price,
          availableAt = availableAt,
          purchaseChannel = purchaseChannel,
          promotions = promotions,
          quantity = quantity,
          dragonLabels = dragonLabels
      )
    }
    // Reflection fallback in case any parameter with reflection-readable default is missing
    val localConstructor: Constructor<Product.Variant> = this.cachedConstructor
        ?: Product.Variant::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Merchant::class.java, List::class.java, ProductPrice::class.java, List::class.java,
        Product.Variant.PurchaseChannel::class.java, List::class.java, Int::class.javaPrimitiveType,
        List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
    // The constructor takes the ten properties, then the mask, then a marker argument passed as
    // null. Because bit 8 is set, it substitutes Variant's default for quantity.
    val result = localConstructor.newInstance(
        id,
        merchantId,
        merchant,
        attributes,
        price,
        availableAt,
        purchaseChannel,
        promotions,
        quantity,
        dragonLabels,
        mask,
        null
    )
    return result
  }

  /**
   * Writes every property in the same order as options, null ones included. Whether null values
   * actually appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Product.Variant?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("merchantId")
    stringAdapter.toJson(writer, value_.merchantId)
    writer.name("merchant")
    merchantAdapter.toJson(writer, value_.merchant)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("availableAt")
    availableAtAdapter.toJson(writer, value_.availableAt)
    writer.name("purchaseChannel")
    purchaseChannelAdapter.toJson(writer, value_.purchaseChannel)
    writer.name("promotions")
    promotionsAdapter.toJson(writer, value_.promotions)
    writer.name("quantity")
    // quantity is written through the same qualified Int adapter that reads it.
    intAdapter.toJson(writer, value_.quantity)
    writer.name("dragonLabels")
    dragonLabelsAdapter.toJson(writer, value_.dragonLabels)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the result: 21 for the prefix, 15 for Product.Variant and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Product.Variant").append(')')
    }
}
