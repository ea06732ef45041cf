/*
 * Converts Order objects to and from JSON objects for Moshi, mapping each of 22 keys to one Order
 * constructor parameter. The constructor asks the given Moshi instance for one delegate adapter
 * per value type, and both fromJson and toJson pass every field through those delegates. fromJson
 * reads keys in any order into locals and keeps a bit mask of which of nine numeric fields were
 * present. It then either calls Order's constructor directly or, when any of those fields was
 * absent, calls a constructor found by reflection that lets Order supply their defaults, caching
 * that constructor in a field shared by later calls.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.CustomerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

/**
 * Apart from the cached constructor, an instance keeps no state between calls, so one adapter can
 * be reused for every Order parse and write.
 */
class OrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Order>() {
    /**
     * The position of each name is the index selectName returns, and it must match the branch
     * numbers in fromJson. Reordering or inserting a name here means renumbering those branches
     * and the mask bits tied to indexes 11 to 19.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkoutOrderId",
            "createdDate", "currency", "customerType", "id", "items", "merchants", "paymentId",
            "promocode", "shippingAddress", "updatedDate", "totalQuantity", "totalTaxes",
            "totalShippingFee", "totalDomesticTaxes", "totalDiscount", "subTotalAmount",
            "subTotalAmountExclTaxes", "credit", "grandTotal", "promotionOffers", "feedbacks")

    /**
     * One nullable String adapter serves checkoutOrderId, currency, paymentId and promocode; the
     * name passed is just the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "checkoutOrderId")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
            emptySet(), "createdDate")

    private val customerTypeAdapter: JsonAdapter<CustomerType?> = moshi.adapter(CustomerType::class.java,
            emptySet(), "customerType")

    /**
     * This is the same String type as stringAdapter but typed non-null, because id is required. A
     * JSON null is still possible, so fromJson checks the result itself.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val itemsAdapter: JsonAdapter<List<Order.Item>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Order.Item::class.java),
            emptySet(), "items")

    private val merchantsAdapter: JsonAdapter<List<Merchant>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Merchant::class.java),
            emptySet(), "merchants")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "shippingAddress")

    /**
     * The adapter is looked up with the NotNullInt qualifier, so whatever adapter the Moshi
     * instance registers for that qualifier decides how totalQuantity is read and written. Any
     * null it returns is rejected in fromJson.
     */
    private val totalQuantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            kotlin.collections.setOf(NotNullInt()), "totalQuantity")

    /**
     * One qualified Double adapter serves all eight Double amounts from totalTaxes to grandTotal,
     * not only totalTaxes.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            kotlin.collections.setOf(NotNullDouble()), "totalTaxes")

    private val promotionOffersAdapter: JsonAdapter<List<Order.PromotionOffer>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Order.PromotionOffer::class.java), emptySet(), "promotionOffers")

    private val feedbacksAdapter: JsonAdapter<List<Order.FeedbackSummary>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Order.FeedbackSummary::class.java), emptySet(), "feedbacks")

    /**
     * Filled on the first parse that needs the defaults constructor. Two threads racing on that
     * first parse both resolve the same constructor, and the volatile write makes whichever result
     * lands visible to later readers.
     */
    @Volatile
    private var constructorCache: Constructor<Order>? = null

    /**
     * Parses one JSON object into an Order. A missing or null id throws, and a JSON null for any
     * numeric field throws instead of falling back to a default. Unknown keys are skipped. If a
     * key repeats, its later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): Order {
        var checkoutOrderId: String? = null
        var createdDate: DateTime? = null
        var currency: String? = null
        var customerType: CustomerType? = null
        var id: String? = null
        var items: List<Order.Item>? = null
        var merchants: List<Merchant>? = null
        var paymentId: String? = null
        var promocode: String? = null
        var shippingAddress: Address? = null
        var updatedDate: DateTime? = null
        // The numeric locals start as non-null placeholders so the reflective call can pass
        // primitives for absent fields. The bits in mask0, not these values, tell Order which
        // parameters to default.
        var totalQuantity: Int? = 0
        var totalTaxes: Double? = 0.0
        var totalShippingFee: Double? = 0.0
        var totalDomesticTaxes: Double? = 0.0
        var totalDiscount: Double? = 0.0
        var subTotalAmount: Double? = 0.0
        var subTotalAmountExclTaxes: Double? = 0.0
        var credit: Double? = 0.0
        var grandTotal: Double? = 0.0
        var promotionOffers: List<Order.PromotionOffer>? = null
        var feedbacks: List<Order.FeedbackSummary>? = null
        // All 32 bits start set. A set bit at a parameter's index marks it as not read. Only bits
        // 11 to 19 (0x800 to 0x80000, totalQuantity through grandTotal) are ever cleared.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                0 -> checkoutOrderId = stringAdapter.fromJson(reader)
                1 -> createdDate = dateTimeAdapter.fromJson(reader)
                2 -> currency = stringAdapter.fromJson(reader)
                3 -> customerType = customerTypeAdapter.fromJson(reader)
                // A present but null id fails here with unexpectedNull. An absent id is only
                // detected after the object ends.
                4 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                5 -> items = itemsAdapter.fromJson(reader)
                6 -> merchants = merchantsAdapter.fromJson(reader)
                7 -> paymentId = stringAdapter.fromJson(reader)
                8 -> promocode = stringAdapter.fromJson(reader)
                9 -> shippingAddress = addressAdapter.fromJson(reader)
                10 -> updatedDate = dateTimeAdapter.fromJson(reader)
                11 -> {
                    totalQuantity = totalQuantityAdapter.fromJson(reader)
                    if (totalQuantity == null) {
                        throw Util.unexpectedNull("totalQuantity", "totalQuantity", reader)
                    }
                    // Clearing bit 11 records that totalQuantity was read from JSON, so Order's
                    // own default for it is not applied.
                    mask0 = mask0 and (0x800.inv())
                }
                12 -> {
                    totalTaxes = doubleAdapter.fromJson(reader)
                    if (totalTaxes == null) {
                        throw Util.unexpectedNull("totalTaxes", "totalTaxes", reader)
                    }
                    mask0 = mask0 and (0x1000.inv())
                }
                13 -> {
                    totalShippingFee = doubleAdapter.fromJson(reader)
                    if (totalShippingFee == null) {
                        throw Util.unexpectedNull("totalShippingFee", "totalShippingFee", reader)
                    }
                    mask0 = mask0 and (0x2000.inv())
                }
                14 -> {
                    totalDomesticTaxes = doubleAdapter.fromJson(reader)
                    if (totalDomesticTaxes == null) {
                        throw Util.unexpectedNull("totalDomesticTaxes",
                                "totalDomesticTaxes", reader)
                    }
                    mask0 = mask0 and (0x4000.inv())
                }
                15 -> {
                    totalDiscount = doubleAdapter.fromJson(reader)
                    if (totalDiscount == null) {
                        throw Util.unexpectedNull("totalDiscount", "totalDiscount", reader)
                    }
                    mask0 = mask0 and (0x8000.inv())
                }
                16 -> {
                    subTotalAmount = doubleAdapter.fromJson(reader)
                    if (subTotalAmount == null) {
                        throw Util.unexpectedNull("subTotalAmount", "subTotalAmount", reader)
                    }
                    mask0 = mask0 and (0x10000.inv())
                }
                17 -> {
                    subTotalAmountExclTaxes = doubleAdapter.fromJson(reader)
                    if (subTotalAmountExclTaxes == null) {
                        throw Util.unexpectedNull("subTotalAmountExclTaxes",
                                "subTotalAmountExclTaxes", reader)
                    }
                    mask0 = mask0 and (0x20000.inv())
                }
                18 -> {
                    credit = doubleAdapter.fromJson(reader)
                    if (credit == null) {
                        throw Util.unexpectedNull("credit", "credit", reader)
                    }
                    mask0 = mask0 and (0x40000.inv())
                }
                19 -> {
                    grandTotal = doubleAdapter.fromJson(reader)
                    if (grandTotal == null) {
                        throw Util.unexpectedNull("grandTotal", "grandTotal", reader)
                    }
                    mask0 = mask0 and (0x80000.inv())
                }
                20 -> promotionOffers = promotionOffersAdapter.fromJson(reader)
                21 -> feedbacks = feedbacksAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfff007ff is all bits set except 11 to 19, so equality means every numeric field was
        // present. The literal exceeds Int range and is a Long, hence toInt(). Example: if only
        // credit (bit 18, 0x40000) is missing, mask0 is 0xfff407ff, the test fails and the
        // reflective branch runs.
        if (mask0 == 0xfff007ff.toInt()) {
            // All parameters with reflection defaults are present.
            if (id == null) {
                // The object has ended here, so an id key that never appeared is reported as a
                // missing property.
                throw Util.missingProperty("id", "id", reader)
            }
            // The nine !! operators cannot fail, because each numeric local starts non-null and a
            // null read throws earlier.
            return Order(
                    checkoutOrderId = checkoutOrderId,
                    createdDate = createdDate,
                    currency = currency,
                    customerType = customerType,
                    id = id,
                    items = items,
                    merchants = merchants,
                    paymentId = paymentId,
                    promocode = promocode,
                    shippingAddress = shippingAddress,
                    updatedDate = updatedDate,
                    totalQuantity = totalQuantity!!,
                    totalTaxes = totalTaxes!!,
                    totalShippingFee = totalShippingFee!!,
                    totalDomesticTaxes = totalDomesticTaxes!!,
                    totalDiscount = totalDiscount!!,
                    subTotalAmount = subTotalAmount!!,
                    subTotalAmountExclTaxes = subTotalAmountExclTaxes!!,
                    credit = credit!!,
                    grandTotal = grandTotal!!,
                    promotionOffers = promotionOffers,
                    feedbacks = feedbacks
            )
        } else {
            // Reflection with default parameter markers are required.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorCache ?: Order::class.java.getDeclaredConstructor(java.lang.String::class.java, org.joda.time.DateTime::class.java, java.lang.String::class.java, com.raldeno.appservice.models.CustomerType::class.java, java.lang.String::class.java, java.util.List::class.java, java.util.List::class.java, java.lang.String::class.java, java.lang.String::class.java, com.raldeno.appservice.address.Address::class.java, org.joda.time.DateTime::class.java, Integer.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.util.List::class.java, java.util.List::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The parameter types must match Order's constructor in order, followed by an Int
                // mask and the marker class. A mismatch makes getDeclaredConstructor throw
                // NoSuchMethodException on the first parse that reaches this branch.
                this.constructorCache = it
            }
            // Arguments follow the constructor's parameter order, then mask0, then null for the
            // marker parameter. For each set bit Order computes its own default and ignores the
            // placeholder passed in. In the credit example above, bit 18 is set, so the 0.0
            // placeholder gives way to Order's default for credit.
            return localConstructor.newInstance(
                    checkoutOrderId,
                    createdDate,
                    currency,
                    customerType,
                    id ?: throw Util.missingProperty("id", "id", reader),
                    items,
                    merchants,
                    paymentId,
                    promocode,
                    shippingAddress,
                    updatedDate,
                    totalQuantity,
                    totalTaxes!!,
                    totalShippingFee!!,
                    totalDomesticTaxes!!,
                    totalDiscount!!,
                    subTotalAmount!!,
                    subTotalAmountExclTaxes!!,
                    credit!!,
                    grandTotal!!,
                    promotionOffers,
                    feedbacks,
                    mask0,
                    null
            )
        }
    }

    /**
     * Rejects a null Order with NullPointerException, so callers that may hold null must wrap the
     * adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: Order?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every one of the 22 keys is written in the fixed order below, whatever order the input
        // had. For a field whose value is null, whether its key appears depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("checkoutOrderId")
        stringAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("createdDate")
        dateTimeAdapter.toJson(writer, value_.createdDate)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("customerType")
        customerTypeAdapter.toJson(writer, value_.customerType)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("merchants")
        merchantsAdapter.toJson(writer, value_.merchants)
        writer.name("paymentId")
        stringAdapter.toJson(writer, value_.paymentId)
        writer.name("promocode")
        stringAdapter.toJson(writer, value_.promocode)
        writer.name("shippingAddress")
        addressAdapter.toJson(writer, value_.shippingAddress)
        writer.name("updatedDate")
        dateTimeAdapter.toJson(writer, value_.updatedDate)
        writer.name("totalQuantity")
        totalQuantityAdapter.toJson(writer, value_.totalQuantity)
        writer.name("totalTaxes")
        doubleAdapter.toJson(writer, value_.totalTaxes)
        writer.name("totalShippingFee")
        doubleAdapter.toJson(writer, value_.totalShippingFee)
        writer.name("totalDomesticTaxes")
        doubleAdapter.toJson(writer, value_.totalDomesticTaxes)
        writer.name("totalDiscount")
        doubleAdapter.toJson(writer, value_.totalDiscount)
        writer.name("subTotalAmount")
        doubleAdapter.toJson(writer, value_.subTotalAmount)
        writer.name("subTotalAmountExclTaxes")
        doubleAdapter.toJson(writer, value_.subTotalAmountExclTaxes)
        writer.name("credit")
        doubleAdapter.toJson(writer, value_.credit)
        writer.name("grandTotal")
        doubleAdapter.toJson(writer, value_.grandTotal)
        writer.name("promotionOffers")
        promotionOffersAdapter.toJson(writer, value_.promotionOffers)
        writer.name("feedbacks")
        feedbacksAdapter.toJson(writer, value_.feedbacks)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 27 is the exact length of the result: 21 characters for the prefix with its
        // parenthesis, 5 for Order and 1 for the closing parenthesis.
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Order").append(')')
        }
    }
}
