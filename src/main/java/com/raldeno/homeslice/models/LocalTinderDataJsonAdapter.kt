/*
 * Reads and writes LocalTinderData as a JSON object with "date" and "userDataList" keys. It takes
 * child adapters from the supplied Moshi for the string and for a list of UserData. fromJson
 * collects both fields in any order and skips unknown keys. A field that is present but null
 * throws unexpectedNull, and a field that is absent throws missingProperty. toJson writes date and
 * then userDataList, and rejects a null value.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LocalTinderDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocalTinderData>() {
    /**
     * The index each name holds here is what selectName returns: 0 for "date", 1 for
     * "userDataList" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "userDataList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "date"
    )

    /**
     * The adapter is requested for the List type with UserData as its element type.
     */
    private val userDataListAdapter: JsonAdapter<MutableList<LocalTinderData.UserData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            LocalTinderData.UserData::class.java), emptySet(), "userDataList")

    public override fun toString(): String = ("GeneratedJsonAdapter(" + "LocalTinderData" + ")")

    public override fun fromJson(reader: JsonReader): LocalTinderData {
        var date: String? = null
        var userDataList: MutableList<LocalTinderData.UserData>? = null
        reader.beginObject()
        // If a key appears twice, the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                    "date", reader)
                1 -> userDataList = userDataListAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("userDataList", "userDataList", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are checked only after the whole object is read, so a missing key is
        // reported once the object ends.
        return LocalTinderData(
            date = date ?: throw Util.missingProperty("date", "date", reader),
            userDataList = userDataList ?: throw Util.missingProperty("userDataList",
                "userDataList", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LocalTinderData?) {
        if (value_ == null) {
            // A null value is rejected here, not written as JSON null; nullSafe() is the way to
            // allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("userDataList")
        userDataListAdapter.toJson(writer, value_.userDataList)
        writer.endObject()
    }
}
