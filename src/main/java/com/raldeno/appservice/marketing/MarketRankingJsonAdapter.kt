/*
 * Converts MarketRanking objects to and from JSON objects with Moshi, one key per property.
 * fromJson reads the object key by key. It matches each name against options and passes the value
 * to the Moshi adapter for that property's type, so keys may come in any order and unknown keys
 * are skipped. toJson writes all seven keys in one fixed order. No property is required: a key
 * missing from the input leaves its property null.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused", "UNCHECKED_CAST")
class MarketRankingJsonAdapter(moshi: Moshi) : JsonAdapter<MarketRanking>() {
    /**
     * The position of each name in this list is the index that selectName returns, so this list
     * and the branches in fromJson must stay in the same order. The JSON key is "deeplink", while
     * the property is deepLink.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "gender",
            "imagePath",
            "title",
            "type",
            "url",
            "deeplink",
            "boards"
    )

    private val genderAdapter: JsonAdapter<GenderType> = moshi.adapter(GenderType::class.java,
            emptySet(), "gender")

    /**
     * This one String adapter handles imagePath, title, type, url and deepLink in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "imagePath")

    private val boardListAdapter: JsonAdapter<List<MarketRanking.Board>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, MarketRanking.Board::class.java),
            emptySet(), "boards")

    override fun fromJson(reader: JsonReader): MarketRanking {
        reader.beginObject()
        var gender: GenderType? = null
        var imagePath: String? = null
        var title: String? = null
        var type: String? = null
        var url: String? = null
        var deepLink: String? = null
        var boards: List<MarketRanking.Board>? = null
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // simply assigns.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gender = genderAdapter.fromJson(reader)
                1 -> imagePath = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                5 -> deepLink = stringAdapter.fromJson(reader)
                6 -> boards = boardListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MarketRanking(gender, imagePath, title, type, url, deepLink, boards)
    }

    override fun toJson(writer: JsonWriter, value: MarketRanking?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)
        writer.name("imagePath")
        stringAdapter.toJson(writer, value.imagePath)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("deeplink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("boards")
        boardListAdapter.toJson(writer, value.boards)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("MarketRanking")
        sb.append(')')
        return sb.toString()
    }
}
