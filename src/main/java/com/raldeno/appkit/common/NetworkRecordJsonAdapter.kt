/*
 * Converts NetworkRecord to and from a JSON object with Moshi. fromJson reads keys in any order
 * into local nullables and skips unknown keys. It rejects explicit nulls for non-nullable fields
 * and throws if a required field is missing. It then builds the record through the primary
 * constructor when id was read, or otherwise through a defaults constructor found by reflection
 * and cached in constructorRef. toJson writes all ten fields in a fixed order, and both directions
 * share the per-type adapters taken from Moshi at construction.
 */
package com.raldeno.appkit.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NetworkRecordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkRecord>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * when branches in fromJson, from 0 for id to 9 for response.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "method", "url",
        "endpoint", "startTime", "requestText", "endTime", "headers", "statusCode", "response")

    /**
     * Shared by the five non-null String fields (id, method, url, headers and response), not only
     * by id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Used only for endpoint and requestText, the two String fields that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "endpoint")

    /**
     * Shared by startTime and endTime; a null result from it is turned into an unexpectedNull
     * error by fromJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "startTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "statusCode")

    @Volatile
    private var constructorRef: Constructor<NetworkRecord>? = null

    override fun fromJson(reader: JsonReader): NetworkRecord {
        reader.beginObject()
        var id: String? = null
        var method: String? = null
        var url: String? = null
        var endpoint: String? = null
        var startTime: Long? = null
        var requestText: String? = null
        var endTime: Long? = null
        var headers: String? = null
        var statusCode: Int? = null
        var response: String? = null
        // Bit 0 tracks id: it stays set until a non-null id is read, so -1 means id was never read
        // and 0xfffffffe means it was.
        var mask = -1
        while (reader.hasNext()) {
            // A key that repeats overwrites its earlier value, since each branch simply reassigns
            // the local.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its value, so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for id fails here instead of falling back to a
                    // default.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method",
                    "method", reader)
                2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)
                3 -> endpoint = nullableStringAdapter.fromJson(reader)
                4 -> startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                    "startTime", reader)
                5 -> requestText = nullableStringAdapter.fromJson(reader)
                6 -> endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                    "endTime", reader)
                7 -> headers = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
                    "headers", reader)
                8 -> statusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode",
                    "statusCode", reader)
                9 -> response = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
                    "response", reader)
            }
        }
        reader.endObject()
        // With id present every argument is known, so the primary constructor is called directly;
        // the cast on id holds because the mask proves it was read non-null.
        if (mask == 0xfffffffe.toInt()) {
            return NetworkRecord(
                id = id as String,
                method = method ?: throw Util.missingProperty("method", "method", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                endpoint = endpoint,
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                requestText = requestText,
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                headers = headers ?: throw Util.missingProperty("headers", "headers", reader),
                statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode",
                    reader),
                response = response ?: throw Util.missingProperty("response", "response", reader)
            )
        } else {
            // With id absent, Kotlin's defaults constructor takes the ten values plus the mask and
            // a marker slot; bit 0 still being set makes it use id's declared default in place of
            // the null passed.
            val localConstructor = this.constructorRef ?: NetworkRecord::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments must follow the parameter types listed above, with the mask after response
            // and the trailing null filling the marker slot.
            return localConstructor.newInstance(id,
                method ?: throw Util.missingProperty("method", "method", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                endpoint,
                startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                requestText,
                endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                headers ?: throw Util.missingProperty("headers", "headers", reader),
                statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
                response ?: throw Util.missingProperty("response", "response", reader),
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: NetworkRecord?) {
        // This adapter writes only non-null records; a caller that needs null output wraps it with
        // nullSafe(), as the message states.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the same order as options, and endpoint and requestText go through
        // the nullable adapter.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("endpoint")
        nullableStringAdapter.toJson(writer, value.endpoint)
        writer.name("startTime")
        longAdapter.toJson(writer, value.startTime)
        writer.name("requestText")
        nullableStringAdapter.toJson(writer, value.requestText)
        writer.name("endTime")
        longAdapter.toJson(writer, value.endTime)
        writer.name("headers")
        stringAdapter.toJson(writer, value.headers)
        writer.name("statusCode")
        intAdapter.toJson(writer, value.statusCode)
        writer.name("response")
        stringAdapter.toJson(writer, value.response)
        writer.endObject()
    }

    /**
     * The value 35 only pre-sizes the builder for this fixed debugging label.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("NetworkRecord").append(')')
    }
}
