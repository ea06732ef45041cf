/*
 * Converts a JSON object to an Order.Item and back, handing each property to a delegate adapter
 * that is obtained from the Moshi instance once, when the adapter is built. fromJson matches each
 * key against a fixed name table, keeps every value in a local, and records in a bit mask whether
 * quantity was read. That one bit decides between calling the primary constructor directly and
 * reflectively calling a wider constructor that also takes the mask and a trailing marker; that
 * wider constructor is looked up on first need and then cached. toJson writes all 24 properties in
 * the same order as the name table.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.shipping.ShippingOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

// auto generated json adapter for `Order.Item`

class Order_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Order.Item>() {
    /**
     * selectName returns the position of the matched key in this table, and the when branches in
     * fromJson are keyed by those positions, so reordering, inserting or removing a name means
     * renumbering every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attributes",
            "brandName",
            "creationChannel",
            "expectedFulfillmentDate",
            "id",
            "isPreOrder",
            "images",
            "merchantId",
            "merchantOrderId",
            "status",
            "statusName",
            "orderStatus",
            "orderItemStatus",
            "price",
            "productId",
            "productName",
            "returnRestriction",
            "shipping",
            "quantity",
            "returnAvailable",
            "commentStatus",
            "comment",
            "promotionOffer",
            "feedbacks")
    /**
     * Element types are passed through Types.newParameterizedType so that Moshi resolves an
     * adapter for the list's element class rather than a raw List.
     */
    private val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>?> =
            moshi.adapter<List<Product.Variant.Attribute>?>(Types.newParameterizedType(List::class.java,
            Product.Variant.Attribute::class.java), emptySet(), "attributes")
    /**
     * One adapter is shared by every nullable String property: brandName, creationChannel,
     * merchantId, merchantOrderId, statusName, productId and productName.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "brandName")
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter<DateTime?>(DateTime::class.java,
            emptySet(), "expectedFulfillmentDate")
    /**
     * id has its own adapter with a non-null type, and fromJson rejects a JSON null for it
     * explicitly, so id is the only String property that cannot end up null.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")
    /**
     * The NullableBool qualifier makes Moshi pick the adapter registered for that annotation; the
     * same instance serves both isPreOrder and returnAvailable.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType, setOf(NullableBool()), "isPreOrder")
    private val imagesAdapter: JsonAdapter<List<Image>?> = moshi.adapter<List<Image>?>(
            Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")
    private val statusAdapter: JsonAdapter<Order.Item.Status?> = moshi.adapter<Order.Item.Status?>(
            Order.Item.Status::class.java, emptySet(), "status")
    private val orderStatusAdapter: JsonAdapter<Order.Status?> = moshi.adapter<Order.Status?>(
            Order.Status::class.java, emptySet(), "orderStatus")
    private val orderItemStatusAdapter: JsonAdapter<Order.Item.ItemStatus?> = moshi.adapter<Order.Item.ItemStatus?>(
            Order.Item.ItemStatus::class.java, emptySet(), "orderItemStatus")
    private val priceAdapter: JsonAdapter<ProductPrice?> = moshi.adapter<ProductPrice?>(
            ProductPrice::class.java, emptySet(), "price")
    private val returnRestrictionAdapter: JsonAdapter<Order.Item.ReturnRestriction?> =
            moshi.adapter<Order.Item.ReturnRestriction?>(Order.Item.ReturnRestriction::class.java,
            emptySet(), "returnRestriction")
    private val shippingAdapter: JsonAdapter<ShippingOption.Service?> = moshi.adapter<ShippingOption.Service?>(
            ShippingOption.Service::class.java, emptySet(), "shipping")
    /**
     * The NotNullInt qualifier selects the adapter registered for that annotation; the result is
     * stored as a non-null Int.
     */
    private val quantityAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            setOf(NotNullInt()), "quantity")
    private val commentStatusAdapter: JsonAdapter<CommentStatus?> = moshi.adapter<CommentStatus?>(
            CommentStatus::class.java, emptySet(), "commentStatus")
    private val commentAdapter: JsonAdapter<OrderItemComments?> = moshi.adapter<OrderItemComments?>(
            OrderItemComments::class.java, emptySet(), "comment")
    private val promotionOfferAdapter: JsonAdapter<List<Order.Item.ItemPromotionOffer>?> =
            moshi.adapter<List<Order.Item.ItemPromotionOffer>?>(Types.newParameterizedType(List::class.java,
            Order.Item.ItemPromotionOffer::class.java), emptySet(), "promotionOffer")
    private val feedbacksAdapter: JsonAdapter<List<Order.FeedbackSummary>?> =
            moshi.adapter<List<Order.FeedbackSummary>?>(Types.newParameterizedType(List::class.java,
            Order.FeedbackSummary::class.java), emptySet(), "feedbacks")

    @Volatile
    private var constructorRef: Constructor<Order.Item>? = null

    /**
     * Reads one object, ignoring unknown keys; a duplicate key simply overwrites the earlier value
     * in its local, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): Order.Item {
        // Starts as a placeholder 0 so that the wide constructor always receives an int; while bit
        // 18 of the mask stays set, that placeholder is not what the item ends up with.
        var quantity: Int? = 0
        reader.beginObject()
        // each bit cleared marks a defaulted parameter that was read from the json
        var mask0 = -1
        // Every other property starts as null and stays null if its key is absent; only quantity's
        // presence is recorded in the mask.
        var attributes: List<Product.Variant.Attribute>? = null
        var brandName: String? = null
        var creationChannel: String? = null
        var expectedFulfillmentDate: DateTime? = null
        var id: String? = null
        var isPreOrder: Boolean? = null
        var images: List<Image>? = null
        var merchantId: String? = null
        var merchantOrderId: String? = null
        var status: Order.Item.Status? = null
        var statusName: String? = null
        var orderStatus: Order.Status? = null
        var orderItemStatus: Order.Item.ItemStatus? = null
        var price: ProductPrice? = null
        var productId: String? = null
        var productName: String? = null
        var returnRestriction: Order.Item.ReturnRestriction? = null
        var shipping: ShippingOption.Service? = null
        var returnAvailable: Boolean? = null
        var commentStatus: CommentStatus? = null
        var comment: OrderItemComments? = null
        var promotionOffer: List<Order.Item.ItemPromotionOffer>? = null
        var feedbacks: List<Order.FeedbackSummary>? = null
        // Consumes name/value pairs until the object closes; every branch must read or skip
        // exactly one value, or the reader falls out of step with the keys.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> attributes = this.attributesAdapter.fromJson(reader)
                1 -> brandName = this.stringAdapter.fromJson(reader)
                2 -> creationChannel = this.stringAdapter.fromJson(reader)
                3 -> expectedFulfillmentDate = this.dateTimeAdapter.fromJson(reader)
                // An explicit JSON null for id fails here with unexpectedNull, whereas a missing
                // id fails only after the loop, with missingProperty.
                4 -> id = this.idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> isPreOrder = this.booleanAdapter.fromJson(reader)
                6 -> images = this.imagesAdapter.fromJson(reader)
                7 -> merchantId = this.stringAdapter.fromJson(reader)
                8 -> merchantOrderId = this.stringAdapter.fromJson(reader)
                9 -> status = this.statusAdapter.fromJson(reader)
                10 -> statusName = this.stringAdapter.fromJson(reader)
                11 -> orderStatus = this.orderStatusAdapter.fromJson(reader)
                12 -> orderItemStatus = this.orderItemStatusAdapter.fromJson(reader)
                13 -> price = this.priceAdapter.fromJson(reader)
                14 -> productId = this.stringAdapter.fromJson(reader)
                15 -> productName = this.stringAdapter.fromJson(reader)
                16 -> returnRestriction = this.returnRestrictionAdapter.fromJson(reader)
                17 -> shipping = this.shippingAdapter.fromJson(reader)
                18 -> {
                    // A JSON null for quantity fails at once; the mask bit is cleared only after a
                    // non-null value has been stored.
                    quantity = this.quantityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    // clear bit 18 (quantity)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> returnAvailable = this.booleanAdapter.fromJson(reader)
                20 -> commentStatus = this.commentStatusAdapter.fromJson(reader)
                21 -> comment = this.commentAdapter.fromJson(reader)
                22 -> promotionOffer = this.promotionOfferAdapter.fromJson(reader)
                23 -> feedbacks = this.feedbacksAdapter.fromJson(reader)
                -1 -> {
                    // selectName returned -1 because the key is not in the table, so both the name
                    // and its whole value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with quantity present, mask0 goes from -1 (all bits set) to 0xfffbffff and the
        // primary constructor is used, so quantity!! is reached only after a non-null assignment;
        // with quantity absent, mask0 stays -1 and control falls through to the reflective path.
        // Both paths raise missingProperty when id never appeared.
        if (mask0 == 0xfffbffff.toInt()) {
            // every defaulted parameter was present, so the primary constructor is enough
            return Order.Item(attributes,
                    brandName,
                    creationChannel,
                    expectedFulfillmentDate,
                    id
                            ?: throw Util.missingProperty("id", "id", reader),
                    isPreOrder,
                    images,
                    merchantId,
                    merchantOrderId,
                    status,
                    statusName,
                    orderStatus,
                    orderItemStatus,
                    price,
                    productId,
                    productName,
                    returnRestriction,
                    shipping,
                    quantity!!,
                    returnAvailable,
                    commentStatus,
                    comment,
                    promotionOffer,
                    feedbacks)
        }
        // otherwise use the synthetic constructor that fills in the defaults
        val localConstructor: Constructor<Order.Item> = this.constructorRef
                ?: Order.Item::class.java.getDeclaredConstructor(List::class.java,
                        String::class.java,
                        String::class.java,
                        DateTime::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        List::class.java,
                        String::class.java,
                        String::class.java,
                        Order.Item.Status::class.java,
                        String::class.java,
                        Order.Status::class.java,
                        Order.Item.ItemStatus::class.java,
                        ProductPrice::class.java,
                        String::class.java,
                        String::class.java,
                        Order.Item.ReturnRestriction::class.java,
                        ShippingOption.Service::class.java,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaObjectType,
                        CommentStatus::class.java,
                        OrderItemComments::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The cached constructor's parameter list is the 24 property types in declaration order,
        // then a primitive int for the mask, then the marker type; the trailing null fills that
        // marker slot, and changing Order.Item's properties means updating this type list, these
        // arguments and the mask together.
        return localConstructor.newInstance(attributes,
                brandName,
                creationChannel,
                expectedFulfillmentDate,
                id
                        ?: throw Util.missingProperty("id", "id", reader),
                isPreOrder,
                images,
                merchantId,
                merchantOrderId,
                status,
                statusName,
                orderStatus,
                orderItemStatus,
                price,
                productId,
                productName,
                returnRestriction,
                shipping,
                quantity,
                returnAvailable,
                commentStatus,
                comment,
                promotionOffer,
                feedbacks,
                mask0,
                null)
    }

    /**
     * Writes a non-null item as one object containing every property, including those whose value
     * is null.
     */
    override fun toJson(writer: JsonWriter, value: Order.Item?) {
        // A null item is rejected rather than written as JSON null; callers that need nulls must
        // use the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attributes")
        this.attributesAdapter.toJson(writer, value.attributes)
        writer.name("brandName")
        this.stringAdapter.toJson(writer, value.brandName)
        writer.name("creationChannel")
        this.stringAdapter.toJson(writer, value.creationChannel)
        writer.name("expectedFulfillmentDate")
        this.dateTimeAdapter.toJson(writer, value.expectedFulfillmentDate)
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("isPreOrder")
        this.booleanAdapter.toJson(writer, value.isPreOrder)
        writer.name("images")
        this.imagesAdapter.toJson(writer, value.images)
        writer.name("merchantId")
        this.stringAdapter.toJson(writer, value.merchantId)
        writer.name("merchantOrderId")
        this.stringAdapter.toJson(writer, value.merchantOrderId)
        writer.name("status")
        this.statusAdapter.toJson(writer, value.status)
        writer.name("statusName")
        this.stringAdapter.toJson(writer, value.statusName)
        writer.name("orderStatus")
        this.orderStatusAdapter.toJson(writer, value.orderStatus)
        writer.name("orderItemStatus")
        this.orderItemStatusAdapter.toJson(writer, value.orderItemStatus)
        writer.name("price")
        this.priceAdapter.toJson(writer, value.price)
        writer.name("productId")
        this.stringAdapter.toJson(writer, value.productId)
        writer.name("productName")
        this.stringAdapter.toJson(writer, value.productName)
        writer.name("returnRestriction")
        this.returnRestrictionAdapter.toJson(writer, value.returnRestriction)
        writer.name("shipping")
        this.shippingAdapter.toJson(writer, value.shipping)
        writer.name("quantity")
        // quantity is written through the same NotNullInt-qualified adapter that reads it, so both
        // directions go through that annotation's registered adapter.
        this.quantityAdapter.toJson(writer, value.quantity)
        writer.name("returnAvailable")
        this.booleanAdapter.toJson(writer, value.returnAvailable)
        writer.name("commentStatus")
        this.commentStatusAdapter.toJson(writer, value.commentStatus)
        writer.name("comment")
        this.commentAdapter.toJson(writer, value.comment)
        writer.name("promotionOffer")
        this.promotionOfferAdapter.toJson(writer, value.promotionOffer)
        writer.name("feedbacks")
        this.feedbacksAdapter.toJson(writer, value.feedbacks)
        writer.endObject()
    }

    /**
     * Capacity 32 is exactly the length of the result: "GeneratedJsonAdapter(" is 21 characters,
     * "Order.Item" is 10, and ")" is 1.
     */
    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("Order.Item").append(')')
                .toString()
    }
}
