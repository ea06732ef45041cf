/*
 * Reads and writes LocalTinderData.UserData as a JSON object with "id" and "genderMap" keys. The
 * map goes through a Moshi adapter for Map<GenderType, GenderData>, which can in turn use a
 * GenderData adapter for the values. Unknown keys are skipped. The object is built in a single
 * pass after the closing brace, with no default-value handling.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.models.LocalTinderData.GenderData
import com.raldeno.homeslice.models.LocalTinderData.UserData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import kotlin.collections.emptySet

/**
 * Moshi adapter for [LocalTinderData.UserData].
 */
@Suppress("unused")
internal class LocalTinderData_UserDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<LocalTinderData.UserData>() {
    /**
     * Index 0 maps to id and 1 to genderMap, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "genderMap")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val mapOfGenderTypeGenderDataAdapter: JsonAdapter<MutableMap<GenderType, GenderData>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                GenderType::class.java,
                GenderData::class.java
            ),
            emptySet(), "genderMap"
        )

    override fun toString(): String = "GeneratedJsonAdapter(" + "LocalTinderData.UserData" + ")"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LocalTinderData.UserData {
        var id: String? = null
        var genderMap: MutableMap<GenderType, GenderData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Later duplicate keys overwrite earlier ones.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // No null check: a JSON null or a missing "id" both leave id as null, and it is
                // passed through that way.
                0 -> id = stringAdapter.fromJson(reader)
                // Unlike id, genderMap must be present and non-null. An explicit null throws here,
                // and a missing key throws after the loop.
                1 -> genderMap = mapOfGenderTypeGenderDataAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("genderMap", "genderMap", reader)
            }
        }
        reader.endObject()
        return UserData(
            id,
            genderMap ?: throw Util.missingProperty("genderMap", "genderMap", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: LocalTinderData.UserData?) {
        // Callers that may hold a null UserData need the nullSafe wrapper, as the message says.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in " +
                        ".nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        // id is written even when null, so the output always contains both keys.
        stringAdapter.toJson(writer, value.id)
        writer.name("genderMap")
        mapOfGenderTypeGenderDataAdapter.toJson(writer, value.genderMap)
        writer.endObject()
    }
}
