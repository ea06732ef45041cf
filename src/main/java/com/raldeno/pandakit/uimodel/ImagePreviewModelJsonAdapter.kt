/*
 * Converts ImagePreviewModel to and from a JSON object with the keys images and index. fromJson
 * reads keys in any order through a name table, passes each value to a child adapter built from
 * the given Moshi, and skips unknown keys. A null value or a missing key throws. toJson always
 * writes both keys in a fixed order and refuses a null model.
 */
package com.raldeno.pandakit.uimodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ImagePreviewModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImagePreviewModel>() {
    
    /**
     * The position in this table is what selectName returns, so 0 means images and 1 means index
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("images", "index")
    
    private val imagesAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "images")
    
    private val indexAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "index")
    
    override fun fromJson(reader: JsonReader): ImagePreviewModel {
        var images: List<String>? = null
        var index: Int? = null
        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "images", "images", reader
                )
                1 -> index = indexAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "index", "index", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value; a key never seen throws here, after the object has
        // been closed.
        return ImagePreviewModel(images = images ?: throw Util.missingProperty("images", "images", reader),
            index = index ?: throw Util.missingProperty("index", "index", reader))
    }
    
    override fun toJson(writer: JsonWriter, value_: ImagePreviewModel?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("index")
        indexAdapter.toJson(writer, value_.index)
        writer.endObject()
    }
    
    override fun toString(): String = buildString(39) {
       append("GeneratedJsonAdapter(").append("ImagePreviewModel").append(')')
    }
}
