/*
 * Converts LogEntry to and from JSON as a flat object with seven keys, where "params" is handed to
 * a Moshi adapter for Param. Reading collects the values into locals and then copies them onto a
 * freshly constructed LogEntry, so any key that is missing keeps that new object's default.
 * Writing always emits all seven keys in a fixed order, and the transient log event is never
 * included.
 */
package com.raldeno.farfetchshop.logger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [LogEntry] with [LogEntry.Param].
 */
@OptIn(ExperimentalStdlibApi::class)
public class LogEntryJsonAdapter(moshi: Moshi) : JsonAdapter<LogEntry>() {
    /**
     * The position of each name here is the index returned by selectName. The when branches in
     * fromJson depend on this order, so reordering one means reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "tenantId",
        "clientId",
        "logLevel",
        "message",
        "timestamp",
        "params",
    )

    /**
     * One adapter is shared by all six String fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val paramAdapter: JsonAdapter<LogEntry.Param> =
        moshi.adapter(LogEntry.Param::class.java, emptySet(), "params")

    /**
     * Keys may arrive in any order. A key whose value is explicitly null throws, while a key that
     * is absent keeps its default.
     */
    override fun fromJson(reader: JsonReader): LogEntry {
        reader.beginObject()
        var id: String? = null
        var tenantId: String? = null
        var clientId: String? = null
        var logLevel: String? = null
        var message: String? = null
        var timestamp: String? = null
        var params: LogEntry.Param? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> tenantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantId", "tenantId", reader)
                2 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "clientId", reader)
                3 -> logLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logLevel", "logLevel", reader)
                4 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                5 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                6 -> params = paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params", reader)
            }
        }
        reader.endObject()
        // The no-argument constructor uses the placeholder DEBUG event and current device state.
        // For example, JSON containing only "message":"x" gives a fresh id, the current timestamp,
        // the DEBUG level string, and params built from the placeholder event.
        return LogEntry().apply {
            this.id = id ?: this.id
            this.tenantId = tenantId ?: this.tenantId
            this.clientId = clientId ?: this.clientId
            this.logLevel = logLevel ?: this.logLevel
            this.message = message ?: this.message
            this.timestamp = timestamp ?: this.timestamp
            this.params = params ?: this.params
        }
    }

    /**
     * Nullable in the signature only to match JsonAdapter. A null value throws instead of writing
     * a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: LogEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("tenantId")
        stringAdapter.toJson(writer, value.tenantId)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("logLevel")
        stringAdapter.toJson(writer, value.logLevel)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("params")
        paramAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    /**
     * Produces "GeneratedJsonAdapter(LogEntry)". The value 30 is only the builder's initial
     * capacity.
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("LogEntry").append(')')
    }
}
