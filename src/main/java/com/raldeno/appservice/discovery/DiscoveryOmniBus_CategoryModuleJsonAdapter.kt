/*
 * Reads and writes the category module object, whose only key is categories, by handing the array
 * to a Moshi list adapter for Category elements. Unknown keys are skipped and the list is
 * required: an explicit null or an absent key both throw, while an empty array yields an empty
 * list.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DiscoveryOmniBus_CategoryModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoveryOmniBus.CategoryModule>() {

    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    /**
     * Types.newParameterizedType keeps the Category element type, which List::class.java alone
     * would lose to erasure, so Moshi can pick the element adapter.
     */
    private val categoriesAdapter: JsonAdapter<List<DiscoveryOmniBus.CategoryModule.Category>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DiscoveryOmniBus.CategoryModule.Category::class.java), emptySet(), "categories")

    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("DiscoveryOmniBus.CategoryModule").append(')')
            }

    override fun fromJson(reader: JsonReader): DiscoveryOmniBus.CategoryModule {
        var categories: List<DiscoveryOmniBus.CategoryModule.Category>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = categoriesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("categories", "categories", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DiscoveryOmniBus.CategoryModule(
            categories = categories ?: throw Util.missingProperty("categories", "categories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DiscoveryOmniBus.CategoryModule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
