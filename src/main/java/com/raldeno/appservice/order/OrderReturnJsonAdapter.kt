/*
 * Converts OrderReturn to and from a JSON object through Moshi. The constructor resolves one
 * delegate adapter per value type from the given Moshi, and several fields share a delegate: every
 * string field except id goes through orderIdAdapter, both dates through dateTimeAdapter, and both
 * counts through integerAdapter. fromJson gathers each known key into a local and builds the
 * OrderReturn only after the object is closed, while toJson writes the same twenty-one keys in the
 * order of options. Of all the fields, only id is required.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.address.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class OrderReturnJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturn>() {
    /**
     * The key order matters: selectName returns the position of a matched key in this list, and
     * the when branches 0 to 20 in fromJson assume exactly this order, so inserting or reordering
     * a name shifts every later branch.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "orderId", "merchantId", "userId", "type", "status",
                    "userPickupAddress", "maximumDateForPickup", "pickupSchedule",
                    "items", "createdDate", "awbUrl", "invoiceUrl", "references",
                    "merchantLocationId", "deliveryMethod", "deliveryMethodComment",
                    "returnStatus", "transportInformation", "numberOfBoxes", "numberOfItems")
    /**
     * Used only for id, the one string whose null value is rejected on read.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Shared String delegate for every string field other than id: orderId, merchantId, userId,
     * awbUrl, invoiceUrl, merchantLocationId, deliveryMethod and deliveryMethodComment.
     */
    private val orderIdAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "orderId")
    private val typeAdapter: JsonAdapter<OrderReturn.Type> =
            moshi.adapter(OrderReturn.Type::class.java, emptySet(), "type")
    private val statusAdapter: JsonAdapter<OrderReturn.Status> =
            moshi.adapter(OrderReturn.Status::class.java, emptySet(), "status")
    private val userPickupAddressAdapter: JsonAdapter<Address> =
            moshi.adapter(Address::class.java, emptySet(), "userPickupAddress")
    /**
     * Shared by both date fields, maximumDateForPickup and createdDate.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime> =
            moshi.adapter(DateTime::class.java, emptySet(), "maximumDateForPickup")
    private val pickupScheduleAdapter: JsonAdapter<OrderReturn.PickupSchedule> =
            moshi.adapter(OrderReturn.PickupSchedule::class.java, emptySet(), "pickupSchedule")
    /**
     * Types.newParameterizedType builds the List<OrderReturn.Item> type, so Moshi resolves a list
     * adapter that hands each element to the Item adapter.
     */
    private val itemsAdapter: JsonAdapter<List<OrderReturn.Item>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OrderReturn.Item::class.java),
                    emptySet(), "items")
    private val referencesAdapter: JsonAdapter<List<OrderReturn.Reference>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, OrderReturn.Reference::class.java),
                    emptySet(), "references")
    private val returnStatusAdapter: JsonAdapter<OrderReturn.ReturnStatus> =
            moshi.adapter(OrderReturn.ReturnStatus::class.java, emptySet(), "returnStatus")
    private val transportInformationAdapter: JsonAdapter<OrderReturn.TransportInformation> =
            moshi.adapter(OrderReturn.TransportInformation::class.java, emptySet(), "transportInformation")
    /**
     * Int::class.javaObjectType requests java.lang.Integer rather than primitive int, and the
     * NullableInt qualifier selects the adapter registered for that annotation; numberOfBoxes and
     * numberOfItems both use this one delegate.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(NullableInt()), "numberOfBoxes")

    /**
     * Every local starts null, so a key absent from the input leaves that property null, and a key
     * that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OrderReturn {
        reader.beginObject()
        var id: String? = null
        var orderId: String? = null
        var merchantId: String? = null
        var userId: String? = null
        var type: OrderReturn.Type? = null
        var status: OrderReturn.Status? = null
        var userPickupAddress: Address? = null
        var pickupDate: DateTime? = null
        var pickupSchedule: OrderReturn.PickupSchedule? = null
        var items: List<OrderReturn.Item>? = null
        var createdDate: DateTime? = null
        var awbUrl: String? = null
        var invoiceUrl: String? = null
        var references: List<OrderReturn.Reference>? = null
        var merchantLocationId: String? = null
        var deliveryMethod: String? = null
        var deliveryMethodComment: String? = null
        var returnStatus: OrderReturn.ReturnStatus? = null
        var transportInformation: OrderReturn.TransportInformation? = null
        var numberOfBoxes: Int? = null
        var numberOfItems: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, however deeply
                    // nested, must be consumed, or the next selectName would land in the middle of
                    // that value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id fails here with a JsonDataException that names the
                // path; an id key that never appears is caught only after the loop.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> orderId = orderIdAdapter.fromJson(reader)
                2 -> merchantId = orderIdAdapter.fromJson(reader)
                3 -> userId = orderIdAdapter.fromJson(reader)
                4 -> type = typeAdapter.fromJson(reader)
                5 -> status = statusAdapter.fromJson(reader)
                6 -> userPickupAddress = userPickupAddressAdapter.fromJson(reader)
                // The JSON key maximumDateForPickup is stored in the local pickupDate, which is
                // passed back under its JSON name when the result is built.
                7 -> pickupDate = dateTimeAdapter.fromJson(reader)
                8 -> pickupSchedule = pickupScheduleAdapter.fromJson(reader)
                9 -> items = itemsAdapter.fromJson(reader)
                10 -> createdDate = dateTimeAdapter.fromJson(reader)
                11 -> awbUrl = orderIdAdapter.fromJson(reader)
                12 -> invoiceUrl = orderIdAdapter.fromJson(reader)
                13 -> references = referencesAdapter.fromJson(reader)
                14 -> merchantLocationId = orderIdAdapter.fromJson(reader)
                15 -> deliveryMethod = orderIdAdapter.fromJson(reader)
                16 -> deliveryMethodComment = orderIdAdapter.fromJson(reader)
                17 -> returnStatus = returnStatusAdapter.fromJson(reader)
                18 -> transportInformation = transportInformationAdapter.fromJson(reader)
                19 -> numberOfBoxes = integerAdapter.fromJson(reader)
                20 -> numberOfItems = integerAdapter.fromJson(reader)
            }
        }
        // The object is read to its closing brace before the required check, so for
        // {"orderId":"A1"} the error reports a missing id only after the whole object has been
        // consumed.
        reader.endObject()
        // id is the only property that must be present: a missing key throws missingProperty, and
        // every other property is passed through as read, possibly null.
        return OrderReturn(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                orderId = orderId,
                merchantId = merchantId,
                userId = userId,
                type = type,
                status = status,
                userPickupAddress = userPickupAddress,
                maximumDateForPickup = pickupDate,
                pickupSchedule = pickupSchedule,
                items = items,
                createdDate = createdDate,
                awbUrl = awbUrl,
                invoiceUrl = invoiceUrl,
                references = references,
                merchantLocationId = merchantLocationId,
                deliveryMethod = deliveryMethod,
                deliveryMethodComment = deliveryMethodComment,
                returnStatus = returnStatus,
                transportInformation = transportInformation,
                numberOfBoxes = numberOfBoxes,
                numberOfItems = numberOfItems
        )
    }

    /**
     * Writes all twenty-one keys in the same order as options, even when a property is null;
     * whether a null value appears in the output is left to the writer and the delegates.
     */
    override fun toJson(writer: JsonWriter, value: OrderReturn?) {
        // A null root value is rejected; wrapping the adapter with nullSafe() makes it write JSON
        // null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("orderId")
        orderIdAdapter.toJson(writer, value.orderId)
        writer.name("merchantId")
        orderIdAdapter.toJson(writer, value.merchantId)
        writer.name("userId")
        orderIdAdapter.toJson(writer, value.userId)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("userPickupAddress")
        userPickupAddressAdapter.toJson(writer, value.userPickupAddress)
        writer.name("maximumDateForPickup")
        dateTimeAdapter.toJson(writer, value.maximumDateForPickup)
        writer.name("pickupSchedule")
        pickupScheduleAdapter.toJson(writer, value.pickupSchedule)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("createdDate")
        dateTimeAdapter.toJson(writer, value.createdDate)
        writer.name("awbUrl")
        orderIdAdapter.toJson(writer, value.awbUrl)
        writer.name("invoiceUrl")
        orderIdAdapter.toJson(writer, value.invoiceUrl)
        writer.name("references")
        referencesAdapter.toJson(writer, value.references)
        writer.name("merchantLocationId")
        orderIdAdapter.toJson(writer, value.merchantLocationId)
        writer.name("deliveryMethod")
        orderIdAdapter.toJson(writer, value.deliveryMethod)
        writer.name("deliveryMethodComment")
        orderIdAdapter.toJson(writer, value.deliveryMethodComment)
        writer.name("returnStatus")
        returnStatusAdapter.toJson(writer, value.returnStatus)
        writer.name("transportInformation")
        transportInformationAdapter.toJson(writer, value.transportInformation)
        writer.name("numberOfBoxes")
        integerAdapter.toJson(writer, value.numberOfBoxes)
        writer.name("numberOfItems")
        integerAdapter.toJson(writer, value.numberOfItems)
        writer.endObject()
    }

    /**
     * The capacity of 33 equals the length of the result: 21 characters of
     * "GeneratedJsonAdapter(", 11 of "OrderReturn" and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(33).append("GeneratedJsonAdapter(")
            .append("OrderReturn").append(')')
            .toString()
}
