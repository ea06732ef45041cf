/*
 * Converts MerchantSizeVariant to and from a JSON object with thirteen named fields. Each field's
 * value goes through a Moshi adapter that the constructor gets once from the given Moshi instance.
 * fromJson reads names in any order into local variables and throws when productId, sizeVariant,
 * isRankedUp or isMerchantRestricted is missing. It also records in a bit mask which of the other
 * fields appeared. When every one of those appeared, it calls the constructor directly; otherwise
 * it calls the synthetic defaults constructor by reflection and caches that constructor across
 * calls. toJson writes all thirteen fields in a fixed order.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.utils.TaxType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MerchantSizeVariantJsonAdapter : JsonAdapter<MerchantSizeVariant> {
  /**
   * selectName returns the index of the matched name in this list, so the order here must stay in
   * step with the when branches 0 to 12 in fromJson; a name not in the list yields -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("productId", "variantId", "sizeVariant", "priceInclTaxes",
      "priceWithoutPromotion", "merchantId", "promotions", "country", "quantity", "taxType",
      "dragonLabels", "isRankedUp", "isMerchantRestricted")

  /**
   * Only productId uses this String adapter; productId's non-null rule comes from the throw in
   * fromJson, not from the adapter.
   */
  private val productIdAdapter: JsonAdapter<String>

  /**
   * Shared by variantId, merchantId and country, in the same way that nullableDoubleAdapter serves
   * both prices.
   */
  private val nullableStringAdapter: JsonAdapter<String?>

  private val sizeVariantAdapter: JsonAdapter<SizeVariant>

  private val nullableDoubleAdapter: JsonAdapter<Double?>

  private val nullableListOfPromoCodeAdapter: JsonAdapter<List<PromoCode>?>

  private val nullableIntAdapter: JsonAdapter<Int?>

  private val nullableTaxTypeAdapter: JsonAdapter<TaxType?>

  private val nullableListOfDragonLabelAdapter: JsonAdapter<List<Product.DragonLabel>?>

  private val booleanAdapter: JsonAdapter<Boolean>

  @Volatile
  private var constructorRef: Constructor<MerchantSizeVariant>? = null

  public constructor(moshi: Moshi) : super() {
    this.productIdAdapter = moshi.adapter(String::class.java, emptySet(), "productId")
    this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "variantId")
    this.sizeVariantAdapter = moshi.adapter(SizeVariant::class.java, emptySet(), "sizeVariant")
    this.nullableDoubleAdapter = moshi.adapter(Double::class.javaObjectType, emptySet(), "priceInclTaxes")
    this.nullableListOfPromoCodeAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
        PromoCode::class.java), emptySet(), "promotions")
    this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")
    this.nullableTaxTypeAdapter = moshi.adapter(TaxType::class.java, emptySet(), "taxType")
    this.nullableListOfDragonLabelAdapter =
        moshi.adapter(Types.newParameterizedType(List::class.java, Product.DragonLabel::class.java),
        emptySet(), "dragonLabels")
    this.booleanAdapter = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "isRankedUp")
  }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): MerchantSizeVariant {
    var productId: String? = null
    var variantId: String? = null
    var sizeVariant: SizeVariant? = null
    var priceInclTaxes: Double? = null
    var priceWithoutPromotion: Double? = null
    var merchantId: String? = null
    var promotions: List<PromoCode>? = null
    var country: String? = null
    var quantity: Int? = null
    var taxType: TaxType? = null
    var dragonLabels: List<Product.DragonLabel>? = null
    var isRankedUp: Boolean? = null
    var isMerchantRestricted: Boolean? = null
    // Starts with every bit set; bit n stands for constructor parameter n, and a branch below
    // clears it when that field appears in the JSON. Only parameters 1 and 3 to 10 ever get
    // cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> productId = this.productIdAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("productId", "productId", reader)
        1 -> {
          variantId = this.nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit JSON null is
          // passed on as null instead of being replaced by the parameter's default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> sizeVariant = this.sizeVariantAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sizeVariant", "sizeVariant", reader)
        3 -> {
          priceInclTaxes = this.nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          priceWithoutPromotion = this.nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          merchantId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          promotions = this.nullableListOfPromoCodeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          country = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          quantity = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          taxType = this.nullableTaxTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          dragonLabels = this.nullableListOfDragonLabelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        // isRankedUp and isMerchantRestricted clear no bit, like productId and sizeVariant, since
        // they must be present and are checked after the loop.
        11 -> isRankedUp = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isRankedUp", "isRankedUp", reader)
        12 -> isMerchantRestricted = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isMerchantRestricted", "isMerchantRestricted", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader lands on the next name.
          // Duplicate known names are not skipped; they overwrite the earlier value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff805 has only bits 1 and 3 to 10 clear, so this holds exactly when all nine
    // defaultable fields were read. For example, if country alone is absent, bit 7 stays set,
    // mask0 is 0xfffff885 and the reflective branch runs.
    if (mask0 == 0xfffff805.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MerchantSizeVariant(
          productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
          variantId = variantId,
          sizeVariant = sizeVariant ?: throw Util.missingProperty("sizeVariant",
              "sizeVariant", reader),
          priceInclTaxes = priceInclTaxes,
          priceWithoutPromotion = priceWithoutPromotion,
          merchantId = merchantId,
          promotions = promotions,
          country = country,
          quantity = quantity,
          taxType = taxType,
          dragonLabels = dragonLabels,
          isRankedUp = isRankedUp ?: throw Util.missingProperty("isRankedUp", "isRankedUp",
              reader),
          isMerchantRestricted = isMerchantRestricted ?: throw
              Util.missingProperty("isMerchantRestricted", "isMerchantRestricted", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MerchantSizeVariant> =
          this.constructorRef ?: MerchantSizeVariant::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, SizeVariant::class.java,
              Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
          List::class.java, String::class.java, Int::class.javaObjectType,
          TaxType::class.java, List::class.java, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // These parameter types must match the class's constructor parameters in order,
              // followed by the int mask and the marker, or getDeclaredConstructor throws
              // NoSuchMethodException.
              this.constructorRef = it }
      // The synthetic constructor uses a parameter's default wherever its bit in mask0 is still
      // set and the passed value where the bit is clear, so defaulted slots may receive null here.
      val result = localConstructor.newInstance(
        productId ?: throw Util.missingProperty("productId", "productId", reader),
        variantId,
        sizeVariant ?: throw Util.missingProperty("sizeVariant", "sizeVariant", reader),
        priceInclTaxes,
        priceWithoutPromotion,
        merchantId,
        promotions,
        country,
        quantity,
        taxType,
        dragonLabels,
        isRankedUp ?: throw Util.missingProperty("isRankedUp", "isRankedUp", reader),
        isMerchantRestricted ?: throw Util.missingProperty("isMerchantRestricted",
            "isMerchantRestricted", reader),
        mask0,
        /* DefaultConstructorMarker */ null
      )

      return result
    }
  }

  /**
   * The capacity of 41 equals the length of the built text: 21 characters for the prefix, 19 for
   * the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MerchantSizeVariant").append(')') }

  public override fun toJson(writer: JsonWriter, value: MerchantSizeVariant?) {
    // This adapter does not accept null itself; callers that write nullable values wrap it with
    // nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field name is written in the same order as the options list; how a null value is
    // emitted is left to the writer's settings.
    writer.beginObject()
    writer.name("productId")
    this.productIdAdapter.toJson(writer, value.productId)
    writer.name("variantId")
    this.nullableStringAdapter.toJson(writer, value.variantId)
    writer.name("sizeVariant")
    this.sizeVariantAdapter.toJson(writer, value.sizeVariant)
    writer.name("priceInclTaxes")
    this.nullableDoubleAdapter.toJson(writer, value.priceInclTaxes)
    writer.name("priceWithoutPromotion")
    this.nullableDoubleAdapter.toJson(writer, value.priceWithoutPromotion)
    writer.name("merchantId")
    this.nullableStringAdapter.toJson(writer, value.merchantId)
    writer.name("promotions")
    this.nullableListOfPromoCodeAdapter.toJson(writer, value.promotions)
    writer.name("country")
    this.nullableStringAdapter.toJson(writer, value.country)
    writer.name("quantity")
    this.nullableIntAdapter.toJson(writer, value.quantity)
    writer.name("taxType")
    this.nullableTaxTypeAdapter.toJson(writer, value.taxType)
    writer.name("dragonLabels")
    this.nullableListOfDragonLabelAdapter.toJson(writer, value.dragonLabels)
    writer.name("isRankedUp")
    this.booleanAdapter.toJson(writer, value.isRankedUp)
    writer.name("isMerchantRestricted")
    this.booleanAdapter.toJson(writer, value.isMerchantRestricted)
    writer.endObject()
  }
}
