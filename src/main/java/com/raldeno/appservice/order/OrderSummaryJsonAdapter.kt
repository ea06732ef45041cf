/*
 * Converts OrderSummary objects to and from JSON objects with Moshi, handing each property to a
 * delegate adapter that is built once in the constructor. fromJson matches keys against a fixed
 * name table, keeps the decoded values in locals and tracks in a bitmask whether totalQuantity,
 * the only property with a default, was seen. When it was seen, the object is built with the
 * normal constructor. Otherwise a reflectively found defaults constructor is used and cached.
 * toJson writes the same keys in the same order, so the name table and both methods must change
 * together.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.pid.Pid
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class OrderSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderSummary>() {

    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson depend on that order. Index 9, "status", fills the type property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkoutOrderId",
            "clearanceStatus", "currency", "id", "items", "orderStatuses", "personalId",
            "shippingAddress", "createdDate", "status", "totalQuantity", "grandTotal",
            "promotionOffers")

    /**
     * One nullable string adapter serves both checkoutOrderId and currency.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "checkoutOrderId")

    private val clearanceStatusAdapter: JsonAdapter<OrderSummary.ClearanceStatus?> =
            moshi.adapter(OrderSummary.ClearanceStatus::class.java, emptySet(), "clearanceStatus")

    /**
     * This adapter is typed as non-null, yet fromJson still checks its result for null so that an
     * explicit JSON null is reported by field name.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val itemsAdapter: JsonAdapter<List<OrderSummary.Item>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, OrderSummary.Item::class.java), emptySet(),
            "items")

    private val orderStatusesAdapter: JsonAdapter<List<Order.Status>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Order.Status::class.java), emptySet(),
            "orderStatuses")

    private val personalIdAdapter: JsonAdapter<Pid?> = moshi.adapter(Pid::class.java, emptySet(),
            "personalId")

    private val shippingAddressAdapter: JsonAdapter<Address?> =
            moshi.adapter(Address::class.java, emptySet(), "shippingAddress")

    private val createdDateAdapter: JsonAdapter<DateTime?> =
            moshi.adapter(DateTime::class.java, emptySet(), "createdDate")

    private val orderTypeAdapter: JsonAdapter<OrderType?> =
            moshi.adapter(OrderType::class.java, emptySet(), "type")

    /**
     * This adapter works on primitive int under the NotNullInt qualifier. A null result is still
     * rejected in fromJson.
     */
    private val totalQuantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            setOf(NotNullInt()), "totalQuantity")

    private val grandTotalAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, setOf(NullableDouble()), "grandTotal")

    private val promotionOffersAdapter: JsonAdapter<List<Order.PromotionOffer>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Order.PromotionOffer::class.java), emptySet(), "promotionOffers")

    /**
     * The cache is filled on the first read that lacks totalQuantity. Two threads may both do the
     * lookup, and each stores an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<OrderSummary>? = null

    override fun fromJson(reader: JsonReader): OrderSummary {
        reader.beginObject()
        var checkoutOrderId: String? = null
        var clearanceStatus: OrderSummary.ClearanceStatus? = null
        var currency: String? = null
        var id: String? = null
        var items: List<OrderSummary.Item>? = null
        var orderStatuses: List<Order.Status>? = null
        var personalId: Pid? = null
        var shippingAddress: Address? = null
        var createdDate: DateTime? = null
        var type: OrderType? = null
        // The 0 is only a placeholder. When the key is absent, the mask bit stays set and the
        // constructor's own default is used instead of this value.
        var totalQuantity: Int? = 0
        var grandTotal: Double? = null
        var promotionOffers: List<Order.PromotionOffer>? = null
        // -1 sets every bit, so each defaulted parameter counts as missing until its key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown names are skipped together with their whole value, including nested
                // objects or arrays.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                checkoutOrderId = stringAdapter.fromJson(reader)
            }
            1 -> {
                clearanceStatus = clearanceStatusAdapter.fromJson(reader)
            }
            2 -> {
                currency = stringAdapter.fromJson(reader)
            }
            3 -> {
                id = idAdapter.fromJson(reader)
                // An explicit null is rejected here with unexpectedNull. A key that is absent is
                // only caught after the loop, as missingProperty.
                if (id == null) {
                    throw Util.unexpectedNull("id", "id", reader)
                }

            }
            4 -> {
                items = itemsAdapter.fromJson(reader)
            }
            5 -> {
                orderStatuses = orderStatusesAdapter.fromJson(reader)
            }
            6 -> {
                personalId = personalIdAdapter.fromJson(reader)
            }
            7 -> {
                shippingAddress = shippingAddressAdapter.fromJson(reader)
            }
            8 -> {
                createdDate = createdDateAdapter.fromJson(reader)
            }
            9 -> {
                type = orderTypeAdapter.fromJson(reader)
            }
            10 -> {
                totalQuantity = totalQuantityAdapter.fromJson(reader)
                if (totalQuantity == null) {
                    throw Util.unexpectedNull("totalQuantity", "totalQuantity", reader)
                }

                // 0xfffffbff is -1 with bit 10 (1024) cleared. totalQuantity is the eleventh
                // constructor parameter, zero-based index 10, so clearing this bit marks it as
                // supplied.
                mask0 = mask0 and 0xfffffbff.toInt()
            }
            11 -> {
                grandTotal = grandTotalAdapter.fromJson(reader)
            }
            12 -> {
                promotionOffers = promotionOffersAdapter.fromJson(reader)
            }
            }
        }
        reader.endObject()
        // The mask equals this value only when the totalQuantity key was read. For example, input
        // holding just "id" leaves mask0 at -1 and takes the reflective branch.
        if (mask0 == 0xfffffbff.toInt()) {
            // All parameters with defaults are provided.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }

            return OrderSummary(
                    checkoutOrderId = checkoutOrderId,
                    clearanceStatus = clearanceStatus,
                    currency = currency,
                    id = id,
                    items = items,
                    orderStatuses = orderStatuses,
                    personalId = personalId,
                    shippingAddress = shippingAddress,
                    createdDate = createdDate,
                    type = type,
                    totalQuantity = totalQuantity!!,
                    grandTotal = grandTotal,
                    promotionOffers = promotionOffers
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<OrderSummary> = this.constructorCache
                    ?: OrderSummary::class.java.getDeclaredConstructor(String::class.java,
                    OrderSummary.ClearanceStatus::class.java, String::class.java, String::class.java,
                    List::class.java, List::class.java, Pid::class.java, Address::class.java,
                    DateTime::class.java, OrderType::class.java, Int::class.javaPrimitiveType,
                    Double::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            // Arguments follow the declared parameter order, then mask0 and null for the marker
            // slot. Each set bit in mask0 makes the constructor use that parameter's default
            // value, which is why the placeholder 0 for totalQuantity is ignored.
            return localConstructor.newInstance(
                    checkoutOrderId,
                    clearanceStatus,
                    currency,
                    id ?: throw Util.missingProperty("id", "id", reader),
                    items,
                    orderStatuses,
                    personalId,
                    shippingAddress,
                    createdDate,
                    type,
                    totalQuantity,
                    grandTotal,
                    promotionOffers,
                    mask0,
                    null
            )
        }
    }

    /**
     * Each key is written in a fixed order through the same delegate adapters that fromJson uses.
     * The type property goes out under "status", matching the name table.
     */
    override fun toJson(writer: JsonWriter, value: OrderSummary?) {
        if (value == null) {
            // A null OrderSummary is refused. Callers that need null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkoutOrderId")
        stringAdapter.toJson(writer, value.checkoutOrderId)
        writer.name("clearanceStatus")
        clearanceStatusAdapter.toJson(writer, value.clearanceStatus)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("orderStatuses")
        orderStatusesAdapter.toJson(writer, value.orderStatuses)
        writer.name("personalId")
        personalIdAdapter.toJson(writer, value.personalId)
        writer.name("shippingAddress")
        shippingAddressAdapter.toJson(writer, value.shippingAddress)
        writer.name("createdDate")
        createdDateAdapter.toJson(writer, value.createdDate)
        writer.name("status")
        orderTypeAdapter.toJson(writer, value.type)
        writer.name("totalQuantity")
        totalQuantityAdapter.toJson(writer, value.totalQuantity)
        writer.name("grandTotal")
        grandTotalAdapter.toJson(writer, value.grandTotal)
        writer.name("promotionOffers")
        promotionOffersAdapter.toJson(writer, value.promotionOffers)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 34 is the exact length of the text built: 21 characters for the prefix, 12
        // for "OrderSummary" and 1 for ')'. The builder therefore never grows.
        return buildString(capacity = 34) {
            append("GeneratedJsonAdapter(").append("OrderSummary").append(')')
        }
    }
}
