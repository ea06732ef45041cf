/*
 * Converts DebugTrackingRequest to and from JSON with Moshi. Reading gathers fields into locals
 * and records in a bit mask which optional keys appeared. If all three did, the plain constructor
 * is used. Otherwise a reflected constructor takes the mask and lets Kotlin apply the declared
 * defaults. That constructor is looked up once and cached in constructorRef, and writing passes
 * all five names in declaration order.
 */
package com.raldeno.appservice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DebugTrackingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DebugTrackingRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("event", "appInstallID", "userID", "currencyCode", "parameters")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "event"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "userID"
    )

    /**
     * The value type Any leaves each parameter value to whatever adapter the moshi instance has
     * for Object.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java, Any::class.java
        ), emptySet(),
        "parameters"
    )


    /**
     * Volatile, so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DebugTrackingRequest>? = null

    override fun fromJson(reader: JsonReader): DebugTrackingRequest {
        reader.beginObject()
        var event: String? = null
        var appInstallID: String? = null
        var userID: String? = null
        var currencyCode: String? = null
        var parameters: Map<String, Any>? = null
        // Starts with every bit set. Bits 2, 3 and 4 match userID, currencyCode and parameters and
        // are cleared when that key is read, even when its value is a JSON null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> event = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("event", "event", reader)
                1 -> appInstallID = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appInstallID", "appInstallID", reader)
                2 -> {
                    userID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    currencyCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    parameters = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // -29 is -1 with 4, 8 and 16 cleared, meaning every optional key was present, so no
        // default is needed.
        if (mask0 == -29) {
            return DebugTrackingRequest(
                event = event ?: throw Util.missingProperty("event", "event", reader),
                appInstallID = appInstallID
                    ?: throw Util.missingProperty("appInstallID", "appInstallID", reader),
                userID = userID,
                currencyCode = currencyCode,
                parameters = parameters
            )
        } else {
            // Takes the five properties, the int mask and the marker type, and each set bit tells
            // it to use the declared default for that parameter. For example, JSON with only
            // event, appInstallID and userID leaves mask0 at -5, so currencyCode and parameters
            // get their defaults.
            val localConstructor = constructorRef ?: DebugTrackingRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )!!.also { constructorRef = it }
            return localConstructor.newInstance(
                event ?: throw Util.missingProperty("event", "event", reader),
                appInstallID ?: throw Util.missingProperty("appInstallID", "appInstallID", reader),
                userID,
                currencyCode,
                parameters,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DebugTrackingRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("appInstallID")
        stringAdapter.toJson(writer, value_.appInstallID)
        writer.name("userID")
        nullableStringAdapter.toJson(writer, value_.userID)
        writer.name("currencyCode")
        nullableStringAdapter.toJson(writer, value_.currencyCode)
        writer.name("parameters")
        mapAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }

    /**
     * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DebugTrackingRequest").append(')')
    }
}
