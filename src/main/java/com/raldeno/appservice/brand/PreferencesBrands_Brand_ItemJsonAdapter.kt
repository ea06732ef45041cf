/*
 * Reads and writes a PreferencesBrands.Brand.Item as a JSON object whose "name" key holds an
 * Item.ItemType value. Moshi's adapter for that type decodes and encodes it. Keys may arrive in
 * any order, and unknown keys are skipped. toJson writes all four keys in a fixed order. The
 * description adapter also handles dateRange, so dateRange stays an unparsed string.
 */
package com.raldeno.appservice.brand

import com.raldeno.appservice.brand.PreferencesBrands.Brand.Item
import com.raldeno.appservice.models.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PreferencesBrands_Brand_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Item>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "description", "dateRange", "images")

    /**
     * The property called name is typed as Item.ItemType, so its JSON text goes through Moshi's
     * adapter for that type, not a string adapter.
     */
    private val itemTypeAdapter: JsonAdapter<Item.ItemType?> =
            moshi.adapter(Item.ItemType::class.java, emptySet(), "name")

    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val imagesAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PreferencesBrands.Brand.Item"})"
    }

    override fun fromJson(reader: JsonReader): Item {
        var name: Item.ItemType? = null
        var description: String? = null
        var dateRange: String? = null
        var images: List<Image>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch indices follow the order of the names in options: 0 name, 1 description, 2
            // dateRange, 3 images.
            when (reader.selectName(options)) {
                0 -> name = itemTypeAdapter.fromJson(reader)
                1 -> description = descriptionAdapter.fromJson(reader)
                // dateRange reuses the nullable-string adapter and is stored exactly as received.
                2 -> dateRange = descriptionAdapter.fromJson(reader)
                3 -> images = imagesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property is nullable, so an empty object {} still produces an Item with all four
        // fields null.
        return Item(
                name = name,
                description = description,
                dateRange = dateRange,
                images = images
        )
    }

    override fun toJson(writer: JsonWriter, value: Item?) {
        // A null Item cannot be written directly by this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        itemTypeAdapter.toJson(writer, value.name)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("dateRange")
        descriptionAdapter.toJson(writer, value.dateRange)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.endObject()
    }
}
