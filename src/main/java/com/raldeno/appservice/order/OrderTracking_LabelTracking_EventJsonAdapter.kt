/*
 * Converts OrderTracking.LabelTracking.Event to and from a JSON object with six keys: five strings
 * and one DateTime under "date". The constructor gets a String adapter and a DateTime adapter from
 * the supplied Moshi once, and both fromJson and toJson hand each field's value to them. Reading
 * fills nullable locals and builds the Event at the end, while writing emits every key in a fixed
 * order.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.DateTime

class OrderTracking_LabelTracking_EventJsonAdapter(moshi: Moshi) : JsonAdapter<OrderTracking.LabelTracking.Event>() {
    /**
     * selectName returns a key's position in this list, so the when branches below depend on this
     * exact order; for example, "date" is index 2 and is read by dateTimeAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title", "date", "description", "location", "signatory")
    /**
     * This one String adapter serves all five string fields, even though the lookup names only
     * "code".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(), "date")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "OrderTracking.LabelTracking.Event" + ")"
    }

    override fun fromJson(reader: JsonReader): OrderTracking.LabelTracking.Event {
        var code: String? = null
        var title: String? = null
        var date: DateTime? = null
        var description: String? = null
        var location: String? = null
        var signatory: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> date = dateTimeAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> location = stringAdapter.fromJson(reader)
                5 -> signatory = stringAdapter.fromJson(reader)
                -1 -> {
                    // A key not in options gives -1, and both its name and its whole value are
                    // skipped so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local null, and a repeated key keeps its last
        // value.
        return OrderTracking.LabelTracking.Event(code = code, title = title, date = date, description = description, location = location, signatory = signatory)
    }

    override fun toJson(writer: JsonWriter, value_: OrderTracking.LabelTracking.Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("date")
        dateTimeAdapter.toJson(writer, value_.date)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("signatory")
        stringAdapter.toJson(writer, value_.signatory)
        writer.endObject()
    }
}
