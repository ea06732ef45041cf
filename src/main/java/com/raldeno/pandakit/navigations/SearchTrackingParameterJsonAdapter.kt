/*
 * Converts SearchTrackingParameter to and from a JSON object of six optional keys, each read and
 * written through a Moshi adapter for its type. fromJson accepts keys in any order, skips unknown
 * ones and clears one mask bit per key it reads, from 1 to 32 in options order. When all six keys
 * were read it calls the constructor directly. Otherwise it calls the Kotlin defaults constructor,
 * found by reflection once and cached, and passes the mask so missing fields take their defaults.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchTrackingParameterJsonAdapter(moshi: Moshi) : JsonAdapter<SearchTrackingParameter>() {
    /**
     * Order matters: selectName returns these indexes, and index n maps to mask bit 1 shl n in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "startedTyping",
            "searchType",
            "searchSuggestion",
            "suggestionType",
            "searchQuery",
            "didYouMean"
        )
    private val startedTypingAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "startedTyping")
    private val searchTypeAdapter: JsonAdapter<SearchType?> =
        moshi.adapter(SearchType::class.java, emptySet(), "searchType")
    private val searchSuggestionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "searchSuggestion")
    private val suggestionTypeAdapter: JsonAdapter<SuggestionType?> =
        moshi.adapter(SuggestionType::class.java, emptySet(), "suggestionType")
    private val didYouMeanAdapter: JsonAdapter<DidYouMean?> =
        moshi.adapter(DidYouMean::class.java, emptySet(), "didYouMean")

    @Volatile
    private var cachedConstructor: Constructor<SearchTrackingParameter>? = null

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("SearchTrackingParameter").append(')')
        }

    override fun fromJson(reader: JsonReader): SearchTrackingParameter {
        reader.beginObject()
        var startedTyping: Boolean? = null
        var searchType: SearchType? = null
        var searchSuggestion: String? = null
        var suggestionType: SuggestionType? = null
        var searchQuery: String? = null
        var didYouMean: DidYouMean? = null
        // -1 sets every bit. A bit still set after the loop marks a key absent from the JSON,
        // while a key with a JSON null value still clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    startedTyping = startedTypingAdapter.fromJson(reader)
                    // $mask = $mask and (1u.inv())
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    searchType = searchTypeAdapter.fromJson(reader)
                    // $mask = $mask and (2u.inv())
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    searchSuggestion = searchSuggestionAdapter.fromJson(reader)
                    // $mask = $mask and (4u.inv())
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    suggestionType = suggestionTypeAdapter.fromJson(reader)
                    // $mask = $mask and (8u.inv())
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // searchQuery is read and written with the same String adapter as
                    // searchSuggestion.
                    searchQuery = searchSuggestionAdapter.fromJson(reader)
                    // $mask = $mask and (16u.inv())
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    didYouMean = didYouMeanAdapter.fromJson(reader)
                    // $mask = $mask and (32u.inv())
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the six low bits cleared, so every key was read. For JSON holding only
        // searchType the mask is -1 and not 2 = -3, so the defaults constructor is used. Because
        // every default in SearchTrackingParameter is null, both paths yield the same field
        // values.
        return if (mask0 == -64) {
            SearchTrackingParameter(
                startedTyping = startedTyping,
                searchType = searchType,
                searchSuggestion = searchSuggestion,
                suggestionType = suggestionType,
                searchQuery = searchQuery,
                didYouMean = didYouMean,
            )
        } else {
            val localConstructor: Constructor<SearchTrackingParameter> =
                this.cachedConstructor
                    ?: SearchTrackingParameter::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType, SearchType::class.java, String::class.java, SuggestionType::class.java, String::class.java,
                        DidYouMean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.cachedConstructor = it
                    }
            // The last two arguments are the mask, whose set bits select defaults, and null for
            // the synthetic constructor's marker parameter.
            localConstructor.newInstance(
                startedTyping,
                searchType,
                searchSuggestion,
                suggestionType,
                searchQuery,
                didYouMean,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SearchTrackingParameter?) {
        // A null value is rejected here; callers that need null output wrap this adapter with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("startedTyping")
            this.startedTypingAdapter.toJson(writer, value.startedTyping)
            writer.name("searchType")
            this.searchTypeAdapter.toJson(writer, value.searchType)
            writer.name("searchSuggestion")
            this.searchSuggestionAdapter.toJson(writer, value.searchSuggestion)
            writer.name("suggestionType")
            this.suggestionTypeAdapter.toJson(writer, value.suggestionType)
            writer.name("searchQuery")
            this.searchSuggestionAdapter.toJson(writer, value.searchQuery)
            writer.name("didYouMean")
            this.didYouMeanAdapter.toJson(writer, value.didYouMean)
            writer.endObject()
        }
    }
}
