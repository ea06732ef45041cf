/*
 * Converts a SubscriptionDeliveryChannel to and from JSON with Moshi. fromJson reads keys by their
 * index in options and skips unknown ones. It also keeps a bit mask that records whether
 * clientDetails, the only defaulted parameter, was present. When it was, the plain constructor is
 * called. Otherwise the Kotlin synthetic defaults constructor is found by reflection, cached, and
 * given the mask, so clientDetails takes its default of null. toJson writes all four properties in
 * a fixed order.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionDeliveryChannelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionDeliveryChannel>() {

    /**
     * The order here sets the indices matched in fromJson: id 0, platform 1, address 2,
     * clientDetails 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "platform",
        "address",
        "clientDetails")

    /**
     * Shared by id and address, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val platformAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "platform")
    private val clientDetailsAdapter: JsonAdapter<ClientDetails?> =
        moshi.adapter(ClientDetails::class.java, emptySet(), "clientDetails")

    /**
     * Filled on the first read that lacks clientDetails and reused after that; concurrent first
     * reads may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionDeliveryChannel>? = null

    override fun fromJson(reader: JsonReader): SubscriptionDeliveryChannel {
        reader.beginObject()

        var id: String? = null
        var platform: String? = null
        var address: String? = null
        var clientDetails: ClientDetails? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails here with unexpectedNull, while a missing key fails
                // later with missingProperty.
                0 -> id = stringAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> {
                    // Platform may be null and is not tracked in the mask, because it has no
                    // default value.
                    platform = platformAdapter.fromJson(reader)
                }

                2 -> address = stringAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("address", "address", reader)

                3 -> {
                    clientDetails = clientDetailsAdapter.fromJson(reader)
                    // Clears bit 3, which is the position of clientDetails among the constructor
                    // parameters.
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // This value is -1 with bit 3 cleared, so every defaulted parameter was given; for
        // example, {"id":"a","address":"b","clientDetails":null} ends here.
        if (mask == 0xfffffff7.toInt()) {
            return SubscriptionDeliveryChannel(id ?: throw
            Util.missingProperty("id", "id", reader), platform, address ?: throw
            Util.missingProperty("address", "address", reader), clientDetails)
        }

        val localConstructor = constructorRef ?: run {
            SubscriptionDeliveryChannel::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, ClientDetails::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        }

        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                platform,
                address ?: throw Util.missingProperty("address", "address", reader),
                clientDetails,
                mask,
                null
        )

    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionDeliveryChannel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("platform")
        platformAdapter.toJson(writer, value_.platform)

        writer.name("address")
        stringAdapter.toJson(writer, value_.address)

        writer.name("clientDetails")
        clientDetailsAdapter.toJson(writer, value_.clientDetails)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("SubscriptionDeliveryChannel").append(')')
        }
}
