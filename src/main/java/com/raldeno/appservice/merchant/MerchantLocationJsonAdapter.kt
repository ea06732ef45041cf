/*
 * Converts MerchantLocation to and from a JSON object. The constructor asks the given Moshi
 * instance for one adapter per value type, and fromJson and toJson hand each nested value to those
 * adapters. Reading fills one local per key, then builds the object at the end. Only id and
 * merchantId are required. Writing emits all twelve keys in a fixed order.
 */
package com.raldeno.appservice.merchant

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.shipping.DeliveryOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MerchantLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MerchantLocation>() {
    /**
     * Each index in this list is the branch number in fromJson's when, so reordering, adding or
     * removing a name means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "merchantId", "merchantName", "address", "lat", "lon", "businessDays",
            "sameDayDelivery", "deliveryOptions", "utcOffsetWithDst", "isReturnsInStoreAllowed",
            "isCollectPoint")

    /**
     * A non-null String adapter shared by id and merchantId, so a JSON null for either key
     * triggers the unexpectedNull check in fromJson.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * A nullable String adapter shared by merchantName, lat, lon and utcOffsetWithDst, so a JSON
     * null for any of them is simply stored as null.
     */
    private val merchantNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "merchantName")

    private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "address")

    /**
     * The list type is built with Types.newParameterizedType so Moshi resolves an adapter for List
     * of BusinessDay rather than a raw List.
     */
    private val businessDaysAdapter: JsonAdapter<List<MerchantLocation.BusinessDay>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            MerchantLocation.BusinessDay::class.java), emptySet(), "businessDays")

    private val sameDayDeliveryAdapter: JsonAdapter<MerchantLocation.SameDayDelivery?> =
            moshi.adapter(MerchantLocation.SameDayDelivery::class.java, emptySet(),
            "sameDayDelivery")

    private val deliveryOptionsAdapter: JsonAdapter<List<DeliveryOption>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, DeliveryOption::class.java), emptySet(),
            "deliveryOptions")

    /**
     * The NullableBool qualifier makes Moshi choose the adapter registered for that annotation.
     * The same adapter reads and writes both isReturnsInStoreAllowed and isCollectPoint.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType,
            setOf(NullableBool()), "isReturnsInStoreAllowed")

    /**
     * Reads one JSON object and keeps the last value when a key repeats. For example,
     * {"id":"a","id":"b","merchantId":"m"} gives id "b". Nested values are read in the order they
     * appear, and all checks on required keys run after endObject.
     */
    override fun fromJson(reader: JsonReader): MerchantLocation {
        var id: String? = null
        var merchantId: String? = null
        var merchantName: String? = null
        var address: Address? = null
        var lat: String? = null
        var lon: String? = null
        var businessDays: List<MerchantLocation.BusinessDay>? = null
        var sameDayDelivery: MerchantLocation.SameDayDelivery? = null
        var deliveryOptions: List<DeliveryOption>? = null
        var utcOffsetWithDst: String? = null
        var isReturnsInStoreAllowed: Boolean? = null
        var isCollectPoint: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matched name in options, or -1 without consuming
            // the name when the key is unknown.
            when (reader.selectName(options)) {
                 0 -> {
                    // An explicit null is rejected here. For example, {"id":null} fails at once,
                    // before the rest of the object is read.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                 }
                1 -> {
                    merchantId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantId",
                        "merchantId", reader)
                }
                2 -> {
                    merchantName = merchantNameAdapter.fromJson(reader)
                }
                3 -> {
                    address = addressAdapter.fromJson(reader)
                }
                4 -> {
                    lat = merchantNameAdapter.fromJson(reader)
                }
                5 -> {
                    lon = merchantNameAdapter.fromJson(reader)
                }
                6 -> {
                    businessDays = businessDaysAdapter.fromJson(reader)
                }
                7 -> {
                    sameDayDelivery = sameDayDeliveryAdapter.fromJson(reader)
                }
                8 -> {
                    deliveryOptions = deliveryOptionsAdapter.fromJson(reader)
                }
                9 -> {
                    utcOffsetWithDst = merchantNameAdapter.fromJson(reader)
                }
                10 -> {
                    isReturnsInStoreAllowed = booleanAdapter.fromJson(reader)
                }
                11 -> {
                    isCollectPoint = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Both calls are needed on an unknown key: skipName drops the unconsumed name
                    // and skipValue drops its value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here. For example, {"id":"a"} passes the loop but throws
        // missingProperty for merchantId. Every other field may stay null.
        return MerchantLocation(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                merchantId = merchantId ?: throw Util.missingProperty("merchantId", "merchantId",
                        reader),
                merchantName = merchantName,
                address = address,
                lat = lat,
                lon = lon,
                businessDays = businessDays,
                sameDayDelivery = sameDayDelivery,
                deliveryOptions = deliveryOptions,
                utcOffsetWithDst = utcOffsetWithDst,
                isReturnsInStoreAllowed = isReturnsInStoreAllowed,
                isCollectPoint = isCollectPoint
                )
    }

    /**
     * A null value is rejected instead of written, so callers must use nullSafe() to serialize an
     * absent MerchantLocation.
     */
    override fun toJson(writer: JsonWriter, value: MerchantLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options list, and each name is followed at
        // once by its value through the matching adapter.
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("merchantId")
        idAdapter.toJson(writer, value.merchantId)
        writer.name("merchantName")
        merchantNameAdapter.toJson(writer, value.merchantName)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("lat")
        merchantNameAdapter.toJson(writer, value.lat)
        writer.name("lon")
        merchantNameAdapter.toJson(writer, value.lon)
        writer.name("businessDays")
        businessDaysAdapter.toJson(writer, value.businessDays)
        writer.name("sameDayDelivery")
        sameDayDeliveryAdapter.toJson(writer, value.sameDayDelivery)
        writer.name("deliveryOptions")
        deliveryOptionsAdapter.toJson(writer, value.deliveryOptions)
        writer.name("utcOffsetWithDst")
        merchantNameAdapter.toJson(writer, value.utcOffsetWithDst)
        writer.name("isReturnsInStoreAllowed")
        booleanAdapter.toJson(writer, value.isReturnsInStoreAllowed)
        writer.name("isCollectPoint")
        booleanAdapter.toJson(writer, value.isCollectPoint)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, which shows up when the adapter is logged or
     * printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(MerchantLocation)"
    }
}
