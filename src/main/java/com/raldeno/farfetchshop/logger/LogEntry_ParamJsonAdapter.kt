/*
 * Converts LogEntry.Param to and from a JSON object for Moshi, with one key per constructor
 * argument. Reading stores each recognized key in a local by its position in the options table and
 * skips unknown keys. The Param is built only after the object closes, so key order does not
 * matter and a repeated key keeps its last value. Writing emits all 21 keys in a fixed order. Both
 * directions share the three delegate adapters built once from the supplied Moshi.
 */
package com.raldeno.farfetchshop.logger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @suppress
 */
internal class LogEntry_ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogEntry.Param>() {

    /**
     * The position in this list is the index selectName returns, so the when branches in fromJson
     * depend on this exact order; inserting a name shifts every later branch. The key is
     * "installID" while the Param property is installId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier",
        "loggerName",
        "type",
        "stackTrace",
        "thread",
        "deviceOS",
        "deviceModel",
        "appVersion",
        "appBuild",
        "installID",
        "env",
        "user",
        "uhash",
        "networkStatus",
        "carrier",
        "url",
        "endpoint",
        "statusCode",
        "errorCode",
        "elapsed",
        "detail")

    /**
     * Delegate for required strings; the last argument only names the field in Moshi's error
     * messages, and a null it returns is turned into an error by fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "identifier")

    /**
     * Same String type as stringAdapter; the separate field marks the properties whose null is
     * accepted and passed straight through.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "stackTrace")

    /**
     * Boxed Long (javaObjectType) so elapsed can be read and written as null instead of needing a
     * primitive value.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "elapsed")

    /**
     * For required fields, a JSON null throws unexpectedNull at once, while an absent key throws
     * missingProperty when the Param is built. The nine nullable fields just stay null in either
     * case. Building stops at the first absent required field, so only that one is reported.
     */
    override fun fromJson(reader: JsonReader): LogEntry.Param {
        // Every local starts null so that after the loop null means the key never appeared or, for
        // nullable fields, was explicitly null.
        var identifier: String? = null
        var loggerName: String? = null
        var type: String? = null
        var stackTrace: String? = null
        var thread: String? = null
        var deviceOS: String? = null
        var deviceModel: String? = null
        var appVersion: String? = null
        var appBuild: String? = null
        var installID: String? = null
        var env: String? = null
        var user: String? = null
        var uhash: String? = null
        var networkStatus: String? = null
        var carrier: String? = null
        var url: String? = null
        var endpoint: String? = null
        var statusCode: String? = null
        var errorCode: String? = null
        var elapsed: Long? = null
        var detail: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for a name not
            // in it.
            when (reader.selectName(this.options)) {
                0 -> identifier = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("identifier", "identifier", reader)
                1 -> loggerName = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("loggerName", "loggerName", reader)
                2 -> type = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("type", "type", reader)
                3 -> stackTrace = this.nullableStringAdapter.fromJson(reader)
                4 -> thread = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("thread", "thread", reader)
                5 -> deviceOS = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("deviceOS", "deviceOS", reader)
                6 -> deviceModel = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("deviceModel", "deviceModel", reader)
                7 -> appVersion = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("appVersion", "appVersion", reader)
                8 -> appBuild = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("appBuild", "appBuild", reader)
                9 -> installID = this.stringAdapter.fromJson(reader) ?: throw
                // The property name comes first and the JSON key second, so messages for this
                // field show both spellings.
                Util.unexpectedNull("installId", "installID", reader)
                10 -> env = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("env", "env", reader)
                11 -> user = this.nullableStringAdapter.fromJson(reader)
                12 -> uhash = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("uhash", "uhash", reader)
                13 -> networkStatus = this.nullableStringAdapter.fromJson(reader)
                14 -> carrier = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("carrier", "carrier", reader)
                15 -> url = this.nullableStringAdapter.fromJson(reader)
                16 -> endpoint = this.nullableStringAdapter.fromJson(reader)
                17 -> statusCode = this.nullableStringAdapter.fromJson(reader)
                18 -> errorCode = this.nullableStringAdapter.fromJson(reader)
                19 -> elapsed = this.longAdapter.fromJson(reader)
                20 -> detail = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key's name and value are both consumed so the reader lands on the
                    // next property; without this the loop would not advance.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are passed by position, so their order must match the Param constructor's
        // parameter order.
        return LogEntry.Param(identifier ?: throw Util.missingProperty("identifier",
            "identifier", reader),
            loggerName ?: throw Util.missingProperty("loggerName", "loggerName", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            stackTrace,
            thread ?: throw Util.missingProperty("thread", "thread", reader),
            deviceOS ?: throw Util.missingProperty("deviceOS", "deviceOS", reader),
            deviceModel ?: throw Util.missingProperty("deviceModel", "deviceModel", reader),
            appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            appBuild ?: throw Util.missingProperty("appBuild", "appBuild", reader),
            installID ?: throw Util.missingProperty("installId", "installID", reader),
            env ?: throw Util.missingProperty("env", "env", reader),
            user,
            uhash ?: throw Util.missingProperty("uhash", "uhash", reader),
            networkStatus,
            carrier ?: throw Util.missingProperty("carrier", "carrier", reader),
            url,
            endpoint,
            statusCode,
            errorCode,
            elapsed,
            detail)
    }

    /**
     * Keys are written in the same order as options. Required values go through stringAdapter
     * without checks because Param types them non-null. A null Param is rejected; nullable use
     * needs a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: LogEntry.Param?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        this.stringAdapter.toJson(writer, value.identifier)
        writer.name("loggerName")
        this.stringAdapter.toJson(writer, value.loggerName)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("stackTrace")
        this.nullableStringAdapter.toJson(writer, value.stackTrace)
        writer.name("thread")
        this.stringAdapter.toJson(writer, value.thread)
        writer.name("deviceOS")
        this.stringAdapter.toJson(writer, value.deviceOS)
        writer.name("deviceModel")
        this.stringAdapter.toJson(writer, value.deviceModel)
        writer.name("appVersion")
        this.stringAdapter.toJson(writer, value.appVersion)
        writer.name("appBuild")
        this.stringAdapter.toJson(writer, value.appBuild)
        // Written as installID to match the key fromJson expects, so output reads back into an
        // equal Param.
        writer.name("installID")
        this.stringAdapter.toJson(writer, value.installId)
        writer.name("env")
        this.stringAdapter.toJson(writer, value.env)
        writer.name("user")
        this.nullableStringAdapter.toJson(writer, value.user)
        writer.name("uhash")
        this.stringAdapter.toJson(writer, value.uhash)
        writer.name("networkStatus")
        this.nullableStringAdapter.toJson(writer, value.networkStatus)
        writer.name("carrier")
        this.stringAdapter.toJson(writer, value.carrier)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)
        writer.name("endpoint")
        this.nullableStringAdapter.toJson(writer, value.endpoint)
        writer.name("statusCode")
        this.nullableStringAdapter.toJson(writer, value.statusCode)
        writer.name("errorCode")
        this.nullableStringAdapter.toJson(writer, value.errorCode)
        writer.name("elapsed")
        this.longAdapter.toJson(writer, value.elapsed)
        writer.name("detail")
        this.nullableStringAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    /**
     * Capacity 36 equals the length of "GeneratedJsonAdapter(LogEntry.Param)", so the builder
     * never has to grow.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LogEntry.Param").append(')')
    }
}
