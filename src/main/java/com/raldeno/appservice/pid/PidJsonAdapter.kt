/*
 * Maps Pid to and from a JSON object with eight known keys, of which only "id" is required.
 * fromJson collects each field into a nullable local, skips unknown keys, and builds Pid once the
 * object ends. toJson writes all eight keys in a fixed order. Field adapters are resolved once
 * from the supplied Moshi at construction and reused for every call.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class PidJsonAdapter(moshi: Moshi) : JsonAdapter<Pid>() {
    /**
     * Each name's position here is the index selectName returns. Reordering this list therefore
     * requires renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "backImageId",
        "expiryDate",
        "frontImageId",
        "maskedIdNumber",
        "maskedName",
        "verifyLevel",
        "isDefault"
    )

    /**
     * Used only for the required id. The nullable string fields go through backImageIdAdapter
     * instead.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Despite its name, this single adapter also handles frontImageId, maskedIdNumber and
     * maskedName, since all four are plain strings with no qualifiers.
     */
    private val backImageIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backImageId")

    /**
     * DateTime is a Joda type, so this lookup needs an adapter for it registered in the given
     * Moshi; otherwise constructing this adapter fails.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime?> =
        moshi.adapter(DateTime::class.java, emptySet(), "expiryDate")

    private val verifyLevelAdapter: JsonAdapter<VerifyLevel> =
        moshi.adapter(VerifyLevel::class.java, emptySet(), "verifyLevel")

    // boxed Boolean so that a JSON null is accepted
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

    override fun toString(): String = "GeneratedJsonAdapter(${"Pid"})"

    override fun fromJson(reader: JsonReader): Pid {
        var id: String? = null
        var backImageId: String? = null
        var expiryDate: DateTime? = null
        var frontImageId: String? = null
        var maskedIdNumber: String? = null
        var maskedName: String? = null
        var verifyLevel: VerifyLevel? = null
        var isDefault: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null id throws here. An absent id is caught later, when Pid is
                // built.
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> backImageId = backImageIdAdapter.fromJson(reader)
                2 -> expiryDate = dateTimeAdapter.fromJson(reader)
                3 -> frontImageId = backImageIdAdapter.fromJson(
                    reader
                )
                4 -> maskedIdNumber = backImageIdAdapter.fromJson(
                    reader
                )
                5 -> maskedName = backImageIdAdapter.fromJson(
                    reader
                )
                6 -> verifyLevel = verifyLevelAdapter.fromJson(reader)
                7 -> isDefault = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins because each branch just overwrites its
        // local. For example, {"id":"a","isDefault":null} yields a Pid with id "a" and every other
        // field null.
        return Pid(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            backImageId = backImageId,
            expiryDate = expiryDate,
            frontImageId = frontImageId,
            maskedIdNumber = maskedIdNumber,
            maskedName = maskedName,
            verifyLevel = verifyLevel,
            isDefault = isDefault
        )
    }

    /**
     * Null fields are passed to their adapters rather than skipped, so every key is written on
     * each call.
     */
    override fun toJson(writer: JsonWriter, value_: Pid?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("backImageId")
        backImageIdAdapter.toJson(writer, value_.backImageId)
        writer.name("expiryDate")
        dateTimeAdapter.toJson(writer, value_.expiryDate)
        writer.name("frontImageId")
        backImageIdAdapter.toJson(writer, value_.frontImageId)
        writer.name("maskedIdNumber")
        backImageIdAdapter.toJson(writer, value_.maskedIdNumber)
        writer.name("maskedName")
        backImageIdAdapter.toJson(writer, value_.maskedName)
        writer.name("verifyLevel")
        verifyLevelAdapter.toJson(writer, value_.verifyLevel)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.endObject()
    }
}
