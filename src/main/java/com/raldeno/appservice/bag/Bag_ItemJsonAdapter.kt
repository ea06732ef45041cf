/*
 * Converts Bag.Item to and from JSON objects with Moshi, handing each property to an adapter taken
 * from the Moshi instance at construction. Reading walks the object's keys and matches each one
 * against a fixed name table. It keeps the decoded values in locals, then builds the item with the
 * regular constructor or, when quantity was absent, with the Kotlin defaults constructor, which it
 * finds by reflection and caches. Writing emits all 25 properties in one fixed order. The index of
 * each name in the table, the when branches and the bit used for quantity must stay in step with
 * the constructor's parameter order.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.models.PromotionDetail
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class Bag_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Bag.Item>() {
    /**
     * selectName returns the position of the matched name in this list, so the order here must
     * match the numbered when branches in fromJson, where "id" is 0 and "isPreOrder" is 24; append
     * new names rather than insert them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "productId",
            "productName",
            "productDescription",
            "merchantId",
            "merchantName",
            "merchant",
            "brandId",
            "brandName",
            "price",
            "images",
            "attributes",
            "promotions",
            "tag",
            "labels",
            "dragonLabels",
            "sizeQuantities",
            "dateCreated",
            "discount",
            "quantity",
            "isAvailable",
            "returnRestriction",
            "merchantSelection",
            "promotionDetail",
            "isPreOrder")

    /**
     * Typed as non-null String, but fromJson still gets a nullable result from it and turns a JSON
     * null for id into an unexpectedNull error.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")

    /**
     * One adapter serves all seven plain string properties (productId through merchantName,
     * brandId and brandName), because Moshi keys adapters by type and qualifiers, not by property.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "productId")

    private val merchantAdapter: JsonAdapter<Merchant?> = moshi.adapter<Merchant?>(Merchant::class.java,
            emptySet(), "merchant")

    private val priceAdapter: JsonAdapter<ProductPrice?> = moshi.adapter<ProductPrice?>(ProductPrice::class.java,
            emptySet(), "price")

    private val imagesAdapter: JsonAdapter<ImageGroup?> = moshi.adapter<ImageGroup?>(ImageGroup::class.java,
            emptySet(), "images")

    private val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>?> = moshi.adapter<List<Product.Variant.Attribute>?>(Types.newParameterizedType(List::class.java, Product.Variant.Attribute::class.java), emptySet(), "attributes")

    private val promotionsAdapter: JsonAdapter<List<PromoCode>?> = moshi.adapter<List<PromoCode>?>(Types.newParameterizedType(List::class.java, PromoCode::class.java), emptySet(), "promotions")


    private val tagAdapter: JsonAdapter<Product.Tag?> = moshi.adapter<Product.Tag?>(Product.Tag::class.java,
            emptySet(), "tag")

    private val labelsAdapter: JsonAdapter<List<Product.Label>?> = moshi.adapter<List<Product.Label>?>(Types.newParameterizedType(List::class.java, Product.Label::class.java), emptySet(), "labels")

    private val dragonLabelsAdapter: JsonAdapter<List<Product.DragonLabel>?> = moshi.adapter<List<Product.DragonLabel>?>(Types.newParameterizedType(List::class.java, Product.DragonLabel::class.java), emptySet(), "dragonLabels")

    private val sizeQuantitiesAdapter: JsonAdapter<List<Bag.Item.SizeQuantity>?> = moshi.adapter<List<Bag.Item.SizeQuantity>?>(Types.newParameterizedType(List::class.java, Bag.Item.SizeQuantity::class.java), emptySet(), "sizeQuantities")

    private val dateCreatedAdapter: JsonAdapter<DateTime?> = moshi.adapter<DateTime?>(DateTime::class.java,
            emptySet(), "dateCreated")

    private val discountAdapter: JsonAdapter<Bag.Item.Discount?> = moshi.adapter<Bag.Item.Discount?>(Bag.Item.Discount::class.java,
            emptySet(), "discount")

    /**
     * Int::class.java is the primitive int type, and the NotNullInt qualifier makes Moshi return
     * whatever adapter is registered for that qualifier instead of the plain int adapter.
     */
    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            kotlin.collections.setOf<Annotation>(com.raldeno.appkit.moshi.NotNullInt()), "quantity")

    /**
     * javaObjectType asks for the boxed Boolean so the value can be null, and the NullableBool
     * qualifier selects the adapter registered under that annotation; isPreOrder uses the same
     * pairing.
     */
    private val isAvailableAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            setOf(com.raldeno.appkit.moshi.NullableBool()), "isAvailable")

    private val returnRestrictionAdapter: JsonAdapter<ReturnRestriction?> = moshi.adapter<ReturnRestriction?>(ReturnRestriction::class.java,
            emptySet(), "returnRestriction")


    private val merchantSelectionAdapter: JsonAdapter<MerchantSelection?> = moshi.adapter<MerchantSelection?>(MerchantSelection::class.java,
            emptySet(), "merchantSelection")

    private val promotionDetailAdapter: JsonAdapter<PromotionDetail?> = moshi.adapter<PromotionDetail?>(PromotionDetail::class.java,
            emptySet(), "promotionDetail")

    private val isPreOrderAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            setOf(com.raldeno.appkit.moshi.NullableBool()), "isPreOrder")

    @Volatile
    private var constructorRef: Constructor<Bag.Item>? = null

    /**
     * The builder capacity is the exact output length: "GeneratedJsonAdapter(" is 21 characters,
     * "Bag.Item" is 8 and ")" is 1, for 30.
     */
    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Bag.Item").append(')')
        }
    }

    /**
     * Fails with missingProperty when "id" is absent and with unexpectedNull when "id" or
     * "quantity" is explicitly null. Every other absent key leaves its property null.
     */
    override fun fromJson(reader: JsonReader): Bag.Item {
        // Placeholder only: when "quantity" is missing, this 0 is still passed to the defaults
        // constructor, but the set mask bit makes that constructor ignore it.
        var quantityValue: Int = 0
        reader.beginObject()
        // Starts with every bit set; the bit at a parameter's position is cleared once that
        // parameter's value is read, so a set bit tells the defaults constructor to use the
        // declared default.
        var mask0: Int = -1
        var idValue: String? = null
        var productIdValue: String? = null
        var productNameValue: String? = null
        var productDescriptionValue: String? = null
        var merchantIdValue: String? = null
        var merchantNameValue: String? = null
        var merchantValue: Merchant? = null
        var brandIdValue: String? = null
        var brandNameValue: String? = null
        var priceValue: ProductPrice? = null
        var imagesValue: ImageGroup? = null
        var attributesValue: List<Product.Variant.Attribute>? = null
        var promotionsValue: List<PromoCode>? = null
        var tagValue: Product.Tag? = null
        var labelsValue: List<Product.Label>? = null
        var dragonLabelsValue: List<Product.DragonLabel>? = null
        var sizeQuantitiesValue: List<Bag.Item.SizeQuantity>? = null
        var dateCreatedValue: DateTime? = null
        var discountValue: Bag.Item.Discount? = null
        var isAvailableValue: Boolean? = null
        var returnRestrictionValue: ReturnRestriction? = null
        var merchantSelectionValue: MerchantSelection? = null
        var promotionDetailValue: PromotionDetail? = null
        var isPreOrderValue: Boolean? = null
        // If a key repeats, each later occurrence overwrites the earlier value, so the last one
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> idValue = this.idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> productIdValue = this.stringAdapter.fromJson(reader)
                2 -> productNameValue = this.stringAdapter.fromJson(reader)
                3 -> productDescriptionValue = this.stringAdapter.fromJson(reader)
                4 -> merchantIdValue = this.stringAdapter.fromJson(reader)
                5 -> merchantNameValue = this.stringAdapter.fromJson(reader)
                6 -> merchantValue = this.merchantAdapter.fromJson(reader)
                7 -> brandIdValue = this.stringAdapter.fromJson(reader)
                8 -> brandNameValue = this.stringAdapter.fromJson(reader)
                9 -> priceValue = this.priceAdapter.fromJson(reader)
                10 -> imagesValue = this.imagesAdapter.fromJson(reader)
                11 -> attributesValue = this.attributesAdapter.fromJson(reader)
                12 -> promotionsValue = this.promotionsAdapter.fromJson(reader)
                13 -> tagValue = this.tagAdapter.fromJson(reader)
                14 -> labelsValue = this.labelsAdapter.fromJson(reader)
                15 -> dragonLabelsValue = this.dragonLabelsAdapter.fromJson(reader)
                16 -> sizeQuantitiesValue = this.sizeQuantitiesAdapter.fromJson(reader)
                17 -> dateCreatedValue = this.dateCreatedAdapter.fromJson(reader)
                18 -> discountValue = this.discountAdapter.fromJson(reader)
                19 -> {
                    quantityValue = this.quantityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    // Clears bit 19 (0x0008_0000, which is 1 shl 19), the position of quantity as
                    // the 20th constructor parameter, starting from 0 with id.
                    mask0 = (mask0 and 0x0008_0000.inv())
                }
                20 -> isAvailableValue = this.isAvailableAdapter.fromJson(reader)
                21 -> returnRestrictionValue = this.returnRestrictionAdapter.fromJson(reader)
                22 -> merchantSelectionValue = this.merchantSelectionAdapter.fromJson(reader)
                23 -> promotionDetailValue = this.promotionDetailAdapter.fromJson(reader)
                24 -> isPreOrderValue = this.isPreOrderAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // discards its whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the end of the object this method opened.
        reader.endObject()
        // -1 with bit 19 cleared is 0xFFF7FFFF, or -524289 as a signed Int, so this branch runs
        // only when "quantity" was present; in every other case mask0 stays -1.
        if (mask0 == (0xFFF7_FFFF).toInt()) {
            // All parameters with defaults were provided
            return Bag.Item(
                    id = idValue ?: throw Util.missingProperty("id", "id", reader),
                    productId = productIdValue,
                    productName = productNameValue,
                    productDescription = productDescriptionValue,
                    merchantId = merchantIdValue,
                    merchantName = merchantNameValue,
                    merchant = merchantValue,
                    brandId = brandIdValue,
                    brandName = brandNameValue,
                    price = priceValue,
                    images = imagesValue,
                    attributes = attributesValue,
                    promotions = promotionsValue,
                    tag = tagValue,
                    labels = labelsValue,
                    dragonLabels = dragonLabelsValue,
                    sizeQuantities = sizeQuantitiesValue,
                    dateCreated = dateCreatedValue,
                    discount = discountValue,
                    quantity = quantityValue,
                    isAvailable = isAvailableValue,
                    returnRestriction = returnRestrictionValue,
                    merchantSelection = merchantSelectionValue,
                    promotionDetail = promotionDetailValue,
                    isPreOrder = isPreOrderValue
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Bag.Item::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Merchant::class.java, String::class.java, String::class.java,
                    ProductPrice::class.java, ImageGroup::class.java, List::class.java, List::class.java, Product.Tag::class.java,
                    List::class.java, List::class.java,
                    List::class.java,
                    DateTime::class.java, Bag.Item.Discount::class.java, Int::class.javaPrimitiveType,
                    Boolean::class.javaObjectType, ReturnRestriction::class.java,
                    MerchantSelection::class.java,
                    PromotionDetail::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the constructor parameters in order and are followed by the
            // mask and a null for the marker parameter. The lookup above lists 25 parameter types
            // plus the int mask and the marker class, and both lists must change together with
            // Bag.Item's constructor.
            return localConstructor.newInstance(
                    idValue ?: throw Util.missingProperty("id", "id", reader),
                    productIdValue,
                    productNameValue,
                    productDescriptionValue,
                    merchantIdValue,
                    merchantNameValue,
                    merchantValue,
                    brandIdValue,
                    brandNameValue,
                    priceValue,
                    imagesValue,
                    attributesValue,
                    promotionsValue,
                    tagValue,
                    labelsValue,
                    dragonLabelsValue,
                    sizeQuantitiesValue,
                    dateCreatedValue,
                    discountValue,
                    quantityValue,
                    isAvailableValue,
                    returnRestrictionValue,
                    merchantSelectionValue,
                    promotionDetailValue,
                    isPreOrderValue,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes every property name even when its value is null and leaves the handling of nulls to
     * each delegate adapter and to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: Bag.Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Emits the properties in the same order as the options table, though readers of this
        // output do not rely on key order.
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("productId")
        this.stringAdapter.toJson(writer, value_.productId)
        writer.name("productName")
        this.stringAdapter.toJson(writer, value_.productName)
        writer.name("productDescription")
        this.stringAdapter.toJson(writer, value_.productDescription)
        writer.name("merchantId")
        this.stringAdapter.toJson(writer, value_.merchantId)
        writer.name("merchantName")
        this.stringAdapter.toJson(writer, value_.merchantName)
        writer.name("merchant")
        this.merchantAdapter.toJson(writer, value_.merchant)
        writer.name("brandId")
        this.stringAdapter.toJson(writer, value_.brandId)
        writer.name("brandName")
        this.stringAdapter.toJson(writer, value_.brandName)
        writer.name("price")
        this.priceAdapter.toJson(writer, value_.price)
        writer.name("images")
        this.imagesAdapter.toJson(writer, value_.images)
        writer.name("attributes")
        this.attributesAdapter.toJson(writer, value_.attributes)
        writer.name("promotions")
        this.promotionsAdapter.toJson(writer, value_.promotions)
        writer.name("tag")
        this.tagAdapter.toJson(writer, value_.tag)
        writer.name("labels")
        this.labelsAdapter.toJson(writer, value_.labels)
        writer.name("dragonLabels")
        this.dragonLabelsAdapter.toJson(writer, value_.dragonLabels)
        writer.name("sizeQuantities")
        this.sizeQuantitiesAdapter.toJson(writer, value_.sizeQuantities)
        writer.name("dateCreated")
        this.dateCreatedAdapter.toJson(writer, value_.dateCreated)
        writer.name("discount")
        this.discountAdapter.toJson(writer, value_.discount)
        writer.name("quantity")
        this.quantityAdapter.toJson(writer, value_.quantity)
        writer.name("isAvailable")
        this.isAvailableAdapter.toJson(writer, value_.isAvailable)
        writer.name("returnRestriction")
        this.returnRestrictionAdapter.toJson(writer, value_.returnRestriction)
        writer.name("merchantSelection")
        this.merchantSelectionAdapter.toJson(writer, value_.merchantSelection)
        writer.name("promotionDetail")
        this.promotionDetailAdapter.toJson(writer, value_.promotionDetail)
        writer.name("isPreOrder")
        this.isPreOrderAdapter.toJson(writer, value_.isPreOrder)
        writer.endObject()
    }
}
