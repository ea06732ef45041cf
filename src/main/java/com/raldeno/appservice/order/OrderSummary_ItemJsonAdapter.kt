/*
 * Converts OrderSummary.Item to and from JSON with Moshi. fromJson walks the object key by key,
 * matches each name against options and hands the value to a field adapter built in the
 * constructor. It then builds the Item through its primary constructor, or, when quantity was
 * absent, through a defaults constructor found by reflection and cached in cachedConstructor.
 * toJson writes all nineteen properties in a fixed order through the same adapters. Several
 * adapters serve more than one property, so nullability, not the field name, decides which adapter
 * a field reuses.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.order.Order.Item.ItemPromotionOffer
import com.raldeno.appservice.order.Order.Item.ItemStatus
import com.raldeno.appservice.order.OrderSummary.Item
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class OrderSummary_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Item>() {
    /**
     * The position of each name is the index that selectName returns in fromJson, so reordering
     * this list means renumbering every branch there; toJson writes the same names in the same
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "brandName",
        "expectedFulfillmentDate",
        "images",
        "isPreOrder",
        "merchant",
        "merchantId",
        "productId",
        "productShortName",
        "orderItemStatus",
        "orderStatus",
        "price",
        "shippingService",
        "status",
        "statusName",
        "quantity",
        "commentStatus",
        "comment",
        "promotionOffer")

    /**
     * fromJson still checks this adapter's result and throws on null. It is reused for productId.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * This nullable String adapter is shared by brandName, merchantId, productShortName and
     * statusName.
     */
    private val brandNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "brandName")
    private val expectedFulfillmentDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "expectedFulfillmentDate")
    private val imagesAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")
    /**
     * Passing a NullableBool instance as qualifier makes Moshi resolve the adapter registered for
     * that annotation rather than the plain Boolean one. The boxed type lets the result be null.
     */
    private val isPreOrderAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isPreOrder")
    private val merchantAdapter: JsonAdapter<Merchant?> = moshi.adapter(Merchant::class.java, emptySet(), "merchant")
    private val itemStatusAdapter: JsonAdapter<Order.Item.ItemStatus?> = moshi.adapter(Order.Item.ItemStatus::class.java, emptySet(), "orderItemStatus")
    private val orderStatusAdapter: JsonAdapter<Order.Status?> = moshi.adapter(Order.Status::class.java, emptySet(), "orderStatus")
    private val priceAdapter: JsonAdapter<ProductPrice?> = moshi.adapter(ProductPrice::class.java, emptySet(), "price")
    private val shippingServiceAdapter: JsonAdapter<ShippingOption.Service?> = moshi.adapter(ShippingOption.Service::class.java, emptySet(), "shippingService")
    private val statusAdapter: JsonAdapter<OrderSummary.Status?> = moshi.adapter(OrderSummary.Status::class.java, emptySet(), "status")
    /**
     * Looked up for the primitive int with the NotNullInt qualifier, so the adapter registered for
     * that qualifier decides how quantity is read and written.
     */
    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(NotNullInt()), "quantity")
    private val commentStatusAdapter: JsonAdapter<CommentStatus?> = moshi.adapter(CommentStatus::class.java, emptySet(), "commentStatus")
    private val commentAdapter: JsonAdapter<OrderItemComments?> = moshi.adapter(OrderItemComments::class.java, emptySet(), "comment")
    private val promotionOfferAdapter: JsonAdapter<List<ItemPromotionOffer>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ItemPromotionOffer::class.java), emptySet(), "promotionOffer")

    /**
     * Holds the defaults constructor once it has been looked up. Two threads racing past an empty
     * cache at worst repeat the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<OrderSummary.Item>? = null
    
    /**
     * Fields missing from the JSON stay null, except quantity. beginObject and endObject throw if
     * the input is not a JSON object.
     */
    override fun fromJson(reader: JsonReader): OrderSummary.Item {
        // This is only a placeholder. If quantity never appears, mask0 keeps bit 15 set and the
        // defaults constructor ignores this 0 in favour of quantity's declared default.
        var quantity: Int? = 0
        var id: String? = null
        var brandName: String? = null
        var expectedFulfillmentDate: DateTime? = null
        var images: List<Image>? = null
        var isPreOrder: Boolean? = null
        var merchant: Merchant? = null
        var merchantId: String? = null
        var productId: String? = null
        var productShortName: String? = null
        var orderItemStatus: ItemStatus? = null
        var orderStatus: Order.Status? = null
        var price: ProductPrice? = null
        var shippingService: ShippingOption.Service? = null
        var status: OrderSummary.Status? = null
        var statusName: String? = null
        var commentStatus: CommentStatus? = null
        var comment: OrderItemComments? = null
        var promotionOffer: List<ItemPromotionOffer>? = null
        // Bitmask for the defaults constructor, where a set bit asks for that parameter's declared
        // default. It starts at -1 (all 32 bits set), and only bit 15, quantity's position, is
        // ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here at once, while an absent id fails later with
                // missingProperty. A repeated key simply overwrites the earlier value.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> brandName = brandNameAdapter.fromJson(reader)
                2 -> expectedFulfillmentDate = expectedFulfillmentDateAdapter.fromJson(reader)
                3 -> images = imagesAdapter.fromJson(reader)
                4 -> isPreOrder = isPreOrderAdapter.fromJson(reader)
                5 -> merchant = merchantAdapter.fromJson(reader)
                6 -> merchantId = brandNameAdapter.fromJson(reader)
                7 -> productId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                8 -> productShortName = brandNameAdapter.fromJson(reader)
                9 -> orderItemStatus = itemStatusAdapter.fromJson(reader)
                10 -> orderStatus = orderStatusAdapter.fromJson(reader)
                11 -> price = priceAdapter.fromJson(reader)
                12 -> shippingService = shippingServiceAdapter.fromJson(reader)
                13 -> status = statusAdapter.fromJson(reader)
                14 -> statusName = brandNameAdapter.fromJson(reader)
                15 -> {
                    quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    // Clearing bit 15 records that quantity was supplied: -1 and not 0x8000 gives
                    // 0xFFFF7FFF.
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> commentStatus = commentStatusAdapter.fromJson(reader)
                17 -> comment = commentAdapter.fromJson(reader)
                18 -> promotionOffer = promotionOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals the inverse of 0x8000 exactly when quantity was read, so every argument is
        // known and the primary constructor is called directly. Otherwise mask0 is still -1.
        if (mask0 == 0x8000.inv()) {
            // id and productId are checked as the arguments are evaluated, id first. quantity!!
            // cannot fail, because its bit is only cleared after a non-null assignment.
            return Item(id = id ?: throw Util.missingProperty("id", "id", reader),
                brandName = brandName,
                expectedFulfillmentDate = expectedFulfillmentDate,
                images = images,
                isPreOrder = isPreOrder,
                merchant = merchant,
                merchantId = merchantId,
                productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                productShortName = productShortName,
                orderItemStatus = orderItemStatus,
                orderStatus = orderStatus,
                price = price,
                shippingService = shippingService,
                status = status,
                statusName = statusName,
                quantity = quantity!!,
                commentStatus = commentStatus,
                comment = comment,
                promotionOffer = promotionOffer)
        } else {
            // The volatile field is read once so that the null check and the later use see the
            // same value.
            val localConstructor = cachedConstructor
            val constructor: Constructor<Item>
            if (localConstructor != null) {
                constructor = localConstructor
            } else {
                // Kotlin's defaults constructor takes the nineteen property types, then the int
                // mask and a DefaultConstructorMarker, 21 parameters in all. The promotionOffer
                // slot is given as MutableList, which maps to the same java.util.List class as
                // List.
                constructor = Item::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    DateTime::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    Merchant::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Order.Item.ItemStatus::class.java,
                    Order.Status::class.java,
                    ProductPrice::class.java,
                    ShippingOption.Service::class.java,
                    OrderSummary.Status::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    CommentStatus::class.java,
                    OrderItemComments::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            // mask0 follows promotionOffer, and the marker slot is null. quantity here is the 0
            // placeholder, which is replaced by its default because bit 15 is still set.
            return constructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                brandName,
                expectedFulfillmentDate,
                images,
                isPreOrder,
                merchant,
                merchantId,
                productId ?: throw Util.missingProperty("productId", "productId", reader),
                productShortName,
                orderItemStatus,
                orderStatus,
                price,
                shippingService,
                status,
                statusName,
                quantity,
                commentStatus,
                comment,
                promotionOffer,
                mask0,
                null)
        }
    }

    /**
     * A null value throws instead of writing JSON null. Callers that need null output must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, even when null. Nullable adapters emit JSON null, and the
        // writer's serializeNulls setting decides whether those name and null pairs are kept.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("brandName")
        brandNameAdapter.toJson(writer, value_.brandName)
        writer.name("expectedFulfillmentDate")
        expectedFulfillmentDateAdapter.toJson(writer, value_.expectedFulfillmentDate)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("isPreOrder")
        isPreOrderAdapter.toJson(writer, value_.isPreOrder)
        writer.name("merchant")
        merchantAdapter.toJson(writer, value_.merchant)
        writer.name("merchantId")
        brandNameAdapter.toJson(writer, value_.merchantId)
        writer.name("productId")
        idAdapter.toJson(writer, value_.productId)
        writer.name("productShortName")
        brandNameAdapter.toJson(writer, value_.productShortName)
        writer.name("orderItemStatus")
        itemStatusAdapter.toJson(writer, value_.orderItemStatus)
        writer.name("orderStatus")
        orderStatusAdapter.toJson(writer, value_.orderStatus)
        writer.name("price")
        priceAdapter.toJson(writer, value_.price)
        writer.name("shippingService")
        shippingServiceAdapter.toJson(writer, value_.shippingService)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("statusName")
        brandNameAdapter.toJson(writer, value_.statusName)
        writer.name("quantity")
        // quantity goes through the same qualified adapter that fromJson reads it with, so both
        // directions share one encoding.
        quantityAdapter.toJson(writer, value_.quantity)
        writer.name("commentStatus")
        commentStatusAdapter.toJson(writer, value_.commentStatus)
        writer.name("comment")
        commentAdapter.toJson(writer, value_.comment)
        writer.name("promotionOffer")
        promotionOfferAdapter.toJson(writer, value_.promotionOffer)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 39 is the exact length of the result: 21 characters for the prefix, 17 for
        // the class name and 1 for the closing parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("OrderSummary.Item").append(')')
        }
    }
}
