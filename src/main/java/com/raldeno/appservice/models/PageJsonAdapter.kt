/*
 * Reads and writes a Page<T> JSON object with Moshi, passing each field to a sub-adapter built
 * once from the Moshi instance and the single element type. fromJson gathers the fields by name
 * and records in a bit mask which of number, totalPages, totalItems and entries it saw. If all
 * four were seen, it calls the plain constructor. Otherwise it calls a reflective constructor that
 * takes the mask, and caches that constructor in constructorRef. toJson writes all five fields in
 * a fixed order.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class PageJsonAdapter<T : Any>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<Page<T>>() {

    init {
        // Exactly one type argument is needed, because types[0] becomes the element type of
        // entriesAdapter.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * The order of these names fixes the indices 0 to 4 that selectName returns in fromJson.
     */
    @JvmField
    val options: JsonReader.Options =
        JsonReader.Options.of("number", "totalPages", "totalItems", "entries", "isLastPage")
    /**
     * One adapter, with the NotNullInt qualifier, serves number, totalPages and totalItems.
     */
    @JvmField
    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType as Type, setOf<Annotation>(NotNullInt()), "number")
    @JvmField
    val entriesAdapter: JsonAdapter<List<T>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, types[0]),
            emptySet(),
            "entries"
        )
    @JvmField
    val boolAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, setOf<Annotation>(NullableBool()), "isLastPage")

    /**
     * Volatile makes a cached constructor visible to other threads; threads that race on it can
     * each repeat the reflective lookup.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<Page<T>>? = null

    override fun fromJson(reader: JsonReader): Page<T> {
        var number: Int = 0
        var totalPages: Int = 0
        var totalItems: Int = 0
        var entries: List<T>? = null
        var isLastPage: Boolean? = null
        // Every bit starts set, and each of the four tracked fields clears its own bit when read.
        var mask: Int = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    totalPages = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalPages", "totalPages", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    totalItems = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalItems", "totalItems", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    entries = entriesAdapter.fromJson(reader)
                    if (entries == null) throw Util.unexpectedNull("entries", "entries", reader)
                    mask = mask and 8.inv()
                }
                // isLastPage clears no mask bit, so it stays null when absent.
                4 -> isLastPage = boolAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -16 means bits 0 to 3 are cleared. For example, if only number and entries arrive, the
        // mask is -1 & ~1 & ~8 = -10, so the reflective path runs with bits 1 and 2 still set.
        if (mask == -16) {
            return Page(number, totalPages, totalItems, entries as List<T>, isLastPage)
        }

        @Suppress("UNCHECKED_CAST")
        val constructor = constructorRef
            ?: (Page::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<Page<T>>).also { constructorRef = it }

        // The mask tells the constructor which parameters were absent, and the trailing null fills
        // the marker parameter.
        return constructor.newInstance(number, totalPages, totalItems, entries, isLastPage, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Page<T>?) {
        // A null page is rejected here rather than written as JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("number"); intAdapter.toJson(writer, value.number)
        writer.name("totalPages"); intAdapter.toJson(writer, value.totalPages)
        writer.name("totalItems"); intAdapter.toJson(writer, value.totalItems)
        writer.name("entries"); entriesAdapter.toJson(writer, value.entries)
        writer.name("isLastPage"); boolAdapter.toJson(writer, value.isLastPage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Page)"
}
