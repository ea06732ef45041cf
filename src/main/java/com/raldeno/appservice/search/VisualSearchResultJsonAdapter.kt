/*
 * Converts VisualSearchResult to and from JSON with Moshi, passing the id to a String adapter and
 * the list to a List<ObjectInfo> adapter from the same Moshi. fromJson reads keys once and uses a
 * bitmask to note whether objects appeared. It then calls either the plain constructor or Kotlin's
 * defaults constructor, which it finds by reflection and caches. toJson writes both keys in a
 * fixed order.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VisualSearchResultJsonAdapter(moshi: Moshi) : JsonAdapter<VisualSearchResult>() {
    /**
     * The position of each name here is the value selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fileId", "objects")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "fileId")

    private val objectsAdapter: JsonAdapter<List<VisualSearchResult.ObjectInfo>?> =
            moshi.adapter<List<VisualSearchResult.ObjectInfo>?>(Types.newParameterizedType(List::class.java,
            VisualSearchResult.ObjectInfo::class.java), emptySet(), "objects")

    @Volatile
    private var constructorRef: Constructor<VisualSearchResult>? = null

    override fun toString(): String {
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("VisualSearchResult").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): VisualSearchResult {
        reader.beginObject()
        var fileId: String? = null
        var objects: List<VisualSearchResult.ObjectInfo>? = null
        // All bits start set. Clearing bit 1 (value 2) records that objects was present, even when
        // its value was JSON null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fileId = stringAdapter.fromJson(reader)
                    // A JSON null for fileId fails here. An absent key is caught after the loop
                    // instead.
                    if (fileId == null) {
                        throw Util.unexpectedNull("fileId", "fileId", reader)
                    }
                }
                1 -> {
                    objects = objectsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // A mask of -3 means objects was read, so every argument is known; for example
        // {"fileId":"a","objects":[]} takes this path.
        if (mask0 == 0xfffffffd.toInt()) {
            if (fileId == null) {
                throw Util.missingProperty("fileId", "fileId", reader)
            }
            return VisualSearchResult(fileId, objects)
        } else {
            // Otherwise the mask is still -1, and the defaults constructor, given that mask, fills
            // objects with its declared default of null.
            val localConstructor: Constructor<VisualSearchResult> = this.constructorRef ?:
                    VisualSearchResult::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            if (fileId == null) {
                throw Util.missingProperty("fileId", "fileId", reader)
            }
            return localConstructor.newInstance(fileId, objects, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VisualSearchResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileId")
        stringAdapter.toJson(writer, value.fileId)
        writer.name("objects")
        objectsAdapter.toJson(writer, value.objects)
        writer.endObject()
    }
}
