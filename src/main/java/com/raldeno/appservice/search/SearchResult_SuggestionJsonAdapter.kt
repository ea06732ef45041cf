/*
 * Reads and writes SearchResult.Suggestion as a JSON object with five keys. fromJson collects the
 * fields into locals and records in a bit mask whether numberOfResults was present. If it was, the
 * public constructor is called directly. If not, a reflective constructor that takes the mask is
 * used instead, so Kotlin fills in the declared default. That constructor is looked up once and
 * cached in a field shared by later calls. toJson always writes all five keys.
 */
package com.raldeno.appservice.search

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResult_SuggestionJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResult.Suggestion>() {
    @Volatile
    var constructorRef: Constructor<SearchResult.Suggestion>? = null

    /**
     * Indexes 0 to 4 map to "suggestion", "type", "gender", "id" and "numberOfResults" in the when
     * below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("suggestion", "type", "gender", "id",
        "numberOfResults")

    /**
     * Shared by both string fields, "suggestion" and "id".
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "suggestion"
    )

    val typeAdapter: JsonAdapter<SearchResult.Suggestion.Type> = moshi
        .adapter(
            SearchResult.Suggestion.Type::class.java,
            emptySet(),
            "type"
        )

    val genderAdapter: JsonAdapter<GenderType> = moshi
        .adapter(
            GenderType::class.java,
            emptySet(),
            "gender"
        )

    /**
     * Adapts a primitive int under the NotNullInt qualifier; fromJson still turns a null result
     * into an error rather than a default.
     */
    val intAdapter: JsonAdapter<Int> = moshi
        .adapter(
            Int::class.javaPrimitiveType,
            setOf(NotNullInt()),
            "numberOfResults"
        )

    override fun toString(): String = "GeneratedJsonAdapter(SearchResult.Suggestion)"

    override fun fromJson(reader: JsonReader): SearchResult.Suggestion {
        // The placeholder 0 only reaches the constructor when bit 0x10 of mask0 is still set,
        // which tells that constructor to use the Kotlin default instead.
        var numberOfResults: Int = 0
        reader.beginObject()
        // All bits start set (-1), and only bit 0x10, the fifth parameter numberOfResults, is ever
        // cleared; for example, reading that key gives ~0x10, while leaving it out keeps -1.
        var mask0 = -1
        var suggestion: String? = null
        var type: SearchResult.Suggestion.Type? = null
        var gender: GenderType? = null
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> suggestion = stringAdapter.fromJson(reader)
                1 -> type = typeAdapter.fromJson(reader)
                2 -> gender = genderAdapter.fromJson(reader)
                3 -> id = stringAdapter.fromJson(reader)
                4 -> {
                    // An explicit JSON null throws via Util.unexpectedNull instead of falling back
                    // to the default value.
                    numberOfResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfResults",
                        "numberOfResults", reader)
                    // numberOfResults was read, so its default value is not needed
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when numberOfResults was read, so every constructor argument is known and
        // reflection is avoided.
        if (mask0 == 0x10.inv()) {
            return SearchResult.Suggestion(
                suggestion = suggestion,
                type = type,
                gender = gender,
                id = id,
                numberOfResults = numberOfResults)
        }
        // Synthetic constructor that applies the Kotlin default values for the parameters left unset in the mask
        val localConstructor: Constructor<SearchResult.Suggestion> = this.constructorRef
            ?: SearchResult.Suggestion::class.java.getDeclaredConstructor(
                String::class.java,
                SearchResult.Suggestion.Type::class.java,
                GenderType::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot that the lookup above
        // requires.
        return localConstructor.newInstance(suggestion, type, gender, id, numberOfResults, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SearchResult.Suggestion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestion")
        stringAdapter.toJson(writer, value_.suggestion)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("numberOfResults")
        intAdapter.toJson(writer, value_.numberOfResults)
        writer.endObject()
    }
}
