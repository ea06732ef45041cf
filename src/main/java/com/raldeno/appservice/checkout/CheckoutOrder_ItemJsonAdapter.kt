/*
 * Reads and writes CheckoutOrder.Item as a JSON object through Moshi, with each field handled by
 * an adapter taken from the Moshi instance once, at construction. fromJson matches keys against a
 * fixed name table and fills locals. It then builds the item either through the primary
 * constructor or, when quantity was absent, through Kotlin's default-argument constructor, which
 * it finds by reflection and caches in constructorRef. toJson writes all nineteen keys in table
 * order, taking the id key from the itemId property. The key table, the when branches and the
 * quantity bit all depend on the same positions, so they must change together.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.common.MerchantSelection
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.models.PromotionDetail
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.product.Product
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckoutOrder_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrder.Item>() {
    /**
     * selectName returns the position of a matched key in this list, or -1 for an unknown key; the
     * when branches in fromJson are keyed by these positions, so inserting or reordering a name
     * shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "checkoutOrderId", "merchantId", "merchantName", 
            "brandName", "productId", "productName", "images", "labels", "price", "attributes", "creationChannel", 
            "status", "fulfillmentInfo", "customAttributes", "quantity", "returnRestriction", "merchantSelection", 
            "promotionDetail")

    /**
     * This is the same lookup as stringAdapter; the non-null type only reflects that fromJson
     * rejects a null id itself.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by all seven nullable string fields, including customAttributes, not just
     * checkoutOrderId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "checkoutOrderId")

    private val imageGroupAdapter: JsonAdapter<ImageGroup?> = moshi.adapter(ImageGroup::class.java, emptySet(),
            "images")

    /**
     * Types.newParameterizedType builds List<Product.Label> so that Moshi picks a list adapter
     * with Label elements rather than one for a raw List.
     */
    private val labelListAdapter: JsonAdapter<List<Product.Label>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Product.Label::class.java), emptySet(), "labels")

    private val priceAdapter: JsonAdapter<ProductPrice?> = moshi.adapter(ProductPrice::class.java, emptySet(),
            "price")

    private val attributeListAdapter: JsonAdapter<List<Product.Variant.Attribute>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Product.Variant.Attribute::class.java), emptySet(), "attributes")

    private val creationChannelAdapter: JsonAdapter<CheckoutOrder.Item.CreationChannel?> =
            moshi.adapter(CheckoutOrder.Item.CreationChannel::class.java, emptySet(), "creationChannel")

    private val statusAdapter: JsonAdapter<CheckoutOrder.Item.Status?> =
            moshi.adapter(CheckoutOrder.Item.Status::class.java, emptySet(), "status")

    private val fulfillmentInfoAdapter: JsonAdapter<CheckoutOrder.Item.FulfillmentInfo?> =
            moshi.adapter(CheckoutOrder.Item.FulfillmentInfo::class.java, emptySet(), "fulfillmentInfo")

    /**
     * The primitive int type plus the NotNullInt qualifier makes Moshi resolve whichever adapter
     * is registered for that annotation, not the plain Int adapter.
     */
    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(NotNullInt()
            ), "quantity")

    private val returnRestrictionAdapter: JsonAdapter<ReturnRestriction?> =
            moshi.adapter(ReturnRestriction::class.java, emptySet(), "returnRestriction")

    private val merchantSelectionAdapter: JsonAdapter<MerchantSelection?> =
            moshi.adapter(MerchantSelection::class.java, emptySet(), "merchantSelection")

    private val promotionDetailAdapter: JsonAdapter<PromotionDetail?> =
            moshi.adapter(PromotionDetail::class.java, emptySet(), "promotionDetail")

    @Volatile
    private var constructorRef: Constructor<CheckoutOrder.Item>? = null

    /**
     * A capacity of 40 is the exact length of the text built: 21 + 18 + 1 characters.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("CheckoutOrder.Item").append(')')
        }

    /**
     * Consumes one JSON object. A repeated key overwrites the earlier value, unknown keys are
     * skipped, and every field except id and quantity may be missing or null.
     */
    override fun fromJson(reader: JsonReader): CheckoutOrder.Item {
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var id: String? = null
        var checkoutOrderId: String? = null
        var merchantId: String? = null
        var merchantName: String? = null
        var brandName: String? = null
        var productId: String? = null
        var productName: String? = null
        var images: ImageGroup? = null
        var labels: List<Product.Label>? = null
        var price: ProductPrice? = null
        var attributes: List<Product.Variant.Attribute>? = null
        var creationChannel: CheckoutOrder.Item.CreationChannel? = null
        var status: CheckoutOrder.Item.Status? = null
        var fulfillmentInfo: CheckoutOrder.Item.FulfillmentInfo? = null
        var customAttributes: String? = null
        // quantity starts as 0 only so that the primitive int slot has a value when the key is
        // absent; with bit 15 still set, the default-argument constructor ignores it and applies
        // the class's own default.
        var quantity: Int? = 0
        var returnRestriction: ReturnRestriction? = null
        var merchantSelection: MerchantSelection? = null
        var promotionDetail: PromotionDetail? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its whole value, nested objects and arrays
                    // included, keeps the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id fails here with unexpectedNull; an absent id is
                    // only caught after the object ends, by missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                         reader)
                }
                1 -> checkoutOrderId = stringAdapter.fromJson(reader)
                2 -> merchantId = stringAdapter.fromJson(reader)
                3 -> merchantName = stringAdapter.fromJson(reader)
                4 -> brandName = stringAdapter.fromJson(reader)
                5 -> productId = stringAdapter.fromJson(reader)
                6 -> productName = stringAdapter.fromJson(reader)
                7 -> images = imageGroupAdapter.fromJson(reader)
                8 -> labels = labelListAdapter.fromJson(reader)
                9 -> price = priceAdapter.fromJson(reader)
                10 -> attributes = attributeListAdapter.fromJson(reader)
                11 -> creationChannel = creationChannelAdapter.fromJson(reader)
                12 -> status = statusAdapter.fromJson(reader)
                13 -> fulfillmentInfo = fulfillmentInfoAdapter.fromJson(reader)
                14 -> customAttributes = stringAdapter.fromJson(reader)
                15 -> {
                    // An explicit null for quantity fails immediately instead of falling back to
                    // the default.
                    quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                         "quantity", reader)
                    // quantity is parameter 15, so its bit is 1 shl 15 = 0x8000; clearing it turns
                    // -1 into 0xffff7fff, the value tested after endObject.
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> returnRestriction = returnRestrictionAdapter.fromJson(reader)
                17 -> merchantSelection = merchantSelectionAdapter.fromJson(reader)
                18 -> promotionDetail = promotionDetailAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only quantity carries a mask bit, so the mask equals 0xffff7fff exactly when quantity
        // was read. In that case every argument is known and the primary constructor is called
        // without reflection. Otherwise the mask stays -1 and the reflective path below lets the
        // class supply the default.
        if (mask0 == 0xffff7fff.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return CheckoutOrder.Item(id ?: throw Util.missingProperty("id", "id", reader),
                    checkoutOrderId, merchantId, merchantName, brandName, productId, productName, images, labels,
                    price, attributes, creationChannel, status, fulfillmentInfo, customAttributes, quantity!!,
                    returnRestriction, merchantSelection,
                    promotionDetail)
        }
        // The signature is the nineteen constructor parameters followed by the int mask and the
        // DEFAULT_CONSTRUCTOR_MARKER type that Kotlin adds for default arguments. Any change to
        // Item's constructor parameters must be repeated here, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor = constructorRef ?: CheckoutOrder.Item::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, ImageGroup::class.java, List::class.java, ProductPrice::class.java,
                List::class.java, CheckoutOrder.Item.CreationChannel::class.java, CheckoutOrder.Item.Status::class.java,
                CheckoutOrder.Item.FulfillmentInfo::class.java, String::class.java, Int::class.javaPrimitiveType,
                ReturnRestriction::class.java, MerchantSelection::class.java, PromotionDetail::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Arguments follow declaration order, then mask0 and a null marker; an exception thrown
        // inside the constructor reaches the caller wrapped in InvocationTargetException.
        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                checkoutOrderId,
                merchantId,
                merchantName,
                brandName,
                productId,
                productName,
                images,
                labels,
                price,
                attributes,
                creationChannel,
                status,
                fulfillmentInfo,
                customAttributes,
                quantity,
                returnRestriction,
                merchantSelection,
                promotionDetail,
                mask0,
                null
                )
    }

    /**
     * Every key is named on each call, even for null properties; whether those appear as JSON null
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CheckoutOrder.Item?) {
        // Callers that need to write a null item should wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The JSON key id is filled from the itemId property, so renaming either side must keep
        // this pairing.
        idAdapter.toJson(writer, value_.itemId)
        writer.name("checkoutOrderId")
        stringAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("merchantId")
        stringAdapter.toJson(writer, value_.merchantId)
        writer.name("merchantName")
        stringAdapter.toJson(writer, value_.merchantName)
        writer.name("brandName")
        stringAdapter.toJson(writer, value_.brandName)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("productName")
        stringAdapter.toJson(writer, value_.productName)
        writer.name("images")
        imageGroupAdapter.toJson(writer, value_.images)
        writer.name("labels")
        labelListAdapter.toJson(writer, value_.labels)
        writer.name("price")
        priceAdapter.toJson(writer, value_.price)
        writer.name("attributes")
        attributeListAdapter.toJson(writer, value_.attributes)
        writer.name("creationChannel")
        creationChannelAdapter.toJson(writer, value_.creationChannel)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("fulfillmentInfo")
        fulfillmentInfoAdapter.toJson(writer, value_.fulfillmentInfo)
        writer.name("customAttributes")
        stringAdapter.toJson(writer, value_.customAttributes)
        writer.name("quantity")
        // Written through the same NotNullInt-qualified adapter used for reading.
        quantityAdapter.toJson(writer, value_.quantity)
        writer.name("returnRestriction")
        returnRestrictionAdapter.toJson(writer, value_.returnRestriction)
        writer.name("merchantSelection")
        merchantSelectionAdapter.toJson(writer, value_.merchantSelection)
        writer.name("promotionDetail")
        promotionDetailAdapter.toJson(writer, value_.promotionDetail)
        writer.endObject()
    }
}
