/*
 * Converts VersionInfo to and from JSON by hand through Moshi. The constructor builds one delegate
 * adapter per field type. fromJson matches each key against a fixed name table by index and routes
 * the value to the matching delegate. Both directions use the same eight keys in the same order,
 * so the name table, the when branches and the writes in toJson must be changed together.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VersionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VersionInfo>() {
    /**
     * The position of each name here is the branch number used in fromJson; inserting a key shifts
     * every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "version", "showWindow", "isForcedUpgrade", "title", "content", "topImage",
        "checksum", "downloadUrl"
    )
    /**
     * One String adapter is shared by version, title, checksum and downloadUrl.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")
    /**
     * javaObjectType requests the boxed Integer, so null can be carried; the Boolean adapter below
     * does the same.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "showWindow"
        )
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isForcedUpgrade"
        )
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "content"
        )
    private val bwMediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet(), "topImage")

    /**
     * Locals start as null, so a key absent from the JSON leaves its property null.
     */
    override fun fromJson(reader: JsonReader): VersionInfo {
        var version: String? = null
        var showWindow: Int? = null
        var isForcedUpgrade: Boolean? = null
        var title: String? = null
        var content: List<String>? = null
        var topImage: BWMedia? = null
        var checksum: String? = null
        var downloadUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 for an unknown key; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> version = stringAdapter.fromJson(reader)
                1 -> showWindow = integerAdapter.fromJson(reader)
                2 -> isForcedUpgrade = booleanAdapter.fromJson(reader)
                3 -> title = stringAdapter.fromJson(reader)
                4 -> content = listOfStringAdapter.fromJson(reader)
                5 -> topImage = bwMediaAdapter.fromJson(reader)
                6 -> checksum = stringAdapter.fromJson(reader)
                7 -> downloadUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} still yields a VersionInfo whose eight fields are all null.
        return VersionInfo(
            version,
            showWindow,
            isForcedUpgrade,
            title,
            content,
            topImage,
            checksum,
            downloadUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: VersionInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; the writer's serializeNulls setting
        // decides whether such pairs appear.
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("showWindow")
        integerAdapter.toJson(writer, value.showWindow)
        writer.name("isForcedUpgrade")
        booleanAdapter.toJson(writer, value.isForcedUpgrade)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        listOfStringAdapter.toJson(writer, value.content)
        writer.name("topImage")
        bwMediaAdapter.toJson(writer, value.topImage)
        writer.name("checksum")
        stringAdapter.toJson(writer, value.checksum)
        writer.name("downloadUrl")
        stringAdapter.toJson(writer, value.downloadUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the StringBuilder's initial capacity, which is exactly the length of
        // GeneratedJsonAdapter(VersionInfo).
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("VersionInfo").append(')')
        }
    }
}
