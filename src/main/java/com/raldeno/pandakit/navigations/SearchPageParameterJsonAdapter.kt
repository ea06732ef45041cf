/*
 * Converts SearchPageParameter to and from a JSON object with keys gender and searchHint through
 * per-field Moshi adapters. fromJson accepts keys in any order, skips unknown ones and uses a bit
 * mask to record whether searchHint appeared. That mask decides between a direct constructor call
 * and a cached reflective defaults constructor.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchPageParameterJsonAdapter(moshi: Moshi) : JsonAdapter<SearchPageParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "searchHint")
    private val genderAdapter: JsonAdapter<GenderType> =
        moshi.adapter(GenderType::class.java, emptySet(), "gender")
    private val searchHintAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "searchHint")

    @Volatile
    private var cachedConstructor: Constructor<SearchPageParameter>? = null

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("SearchPageParameter").append(')')
        }

    override fun fromJson(reader: JsonReader): SearchPageParameter {
        reader.beginObject()
        var gender: GenderType? = null
        var searchHint: String? = null
        // Reading searchHint clears the 2 bit even when its value is JSON null, so an explicit
        // null is kept over the default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // gender is required: a JSON null throws here, and a missing key throws at
                // construction below.
                0 -> gender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                1 -> {
                    searchHint = searchHintAdapter.fromJson(reader)
                    // $mask = $mask and (2u.inv())
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // With searchHint present the mask is -1 and not 2 = -3, and the constructor is called
        // directly. When searchHint is absent the mask stays -1, and the Kotlin defaults
        // constructor, given the mask and a null marker, supplies the default.
        if (mask0 == -3) {
            return SearchPageParameter(gender ?: throw Util.missingProperty("gender", "gender", reader), searchHint)
        } else {
            val localConstructor: Constructor<SearchPageParameter> = this.cachedConstructor ?:
                SearchPageParameter::class.java.getDeclaredConstructor(GenderType::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.cachedConstructor = it
                }
            return localConstructor.newInstance(gender ?:
                throw Util.missingProperty("gender", "gender", reader), searchHint, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SearchPageParameter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("gender")
            this.genderAdapter.toJson(writer, value.gender)
            writer.name("searchHint")
            this.searchHintAdapter.toJson(writer, value.searchHint)
            writer.endObject()
        }
    }
}
