/*
 * Reads and writes RecentlySearchCollection as a JSON object holding the three gender lists, with
 * one list adapter shared by all of them. fromJson records which keys appeared in a bit mask. When
 * every list is present it calls the primary constructor. Otherwise it calls Kotlin's
 * default-argument constructor through reflection, so absent lists fall back to emptyList. That
 * reflective constructor is looked up once and cached.
 */
package com.raldeno.listingslice.search.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecentlySearchCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecentlySearchCollection>() {
    /**
     * Option indexes 0, 1 and 2 match the mask bits 1, 2 and 4 that fromJson clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "itemsForMale",
        "itemsForFemale",
        "itemsForKids",
    )

    private val listAdapter: JsonAdapter<List<RecentlySearchModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RecentlySearchModel::class.java),
            emptySet(),
            "itemsForMale",
        )

    @Volatile
    private var constructorCache: Constructor<RecentlySearchCollection>? = null

    override fun fromJson(reader: JsonReader): RecentlySearchCollection {
        var itemsForMale: List<RecentlySearchModel>? = null
        var itemsForFemale: List<RecentlySearchModel>? = null
        var itemsForKids: List<RecentlySearchModel>? = null
        // All bits start set, meaning use the default, and each bit is cleared when its field is
        // read.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the three options are dropped along with their values, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    itemsForMale = listAdapter.fromJson(reader)
                    // An explicit JSON null is rejected and not replaced by the default empty
                    // list.
                    if (itemsForMale == null) {
                        throw Util.unexpectedNull("itemsForMale", "itemsForMale", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    itemsForFemale = listAdapter.fromJson(reader)
                    if (itemsForFemale == null) {
                        throw Util.unexpectedNull("itemsForFemale", "itemsForFemale", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    itemsForKids = listAdapter.fromJson(reader)
                    if (itemsForKids == null) {
                        throw Util.unexpectedNull("itemsForKids", "itemsForKids", reader)
                    }
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with bits 1, 2 and 4 cleared, meaning all three lists were read as non-null, so
        // the casts hold.
        return if (mask == -8) {
            @Suppress("UNCHECKED_CAST")
            RecentlySearchCollection(
                itemsForMale = itemsForMale as List<RecentlySearchModel>,
                itemsForFemale = itemsForFemale as List<RecentlySearchModel>,
                itemsForKids = itemsForKids as List<RecentlySearchModel>,
            )
        } else {
            // Example: with only itemsForMale present the mask is -2, leaving bits 2 and 4 set.
            // The synthetic constructor, which takes the three lists, the mask and a marker, then
            // fills the female and kids lists with emptyList.
            val localConstructor: Constructor<RecentlySearchCollection> =
                this.constructorCache
                    ?: RecentlySearchCollection::class.java.getDeclaredConstructor(
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorCache = it }

            val localInstance = localConstructor.newInstance(
                itemsForMale,
                itemsForFemale,
                itemsForKids,
                mask,
                null,
            )

            localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value: RecentlySearchCollection?) {
        // Null must be handled by a nullSafe wrapper, because this adapter only writes non-null
        // collections.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are written on every call, in a fixed order.
        writer.beginObject()
        writer.name("itemsForMale")
        listAdapter.toJson(writer, value.itemsForMale)

        writer.name("itemsForFemale")
        listAdapter.toJson(writer, value.itemsForFemale)

        writer.name("itemsForKids")
        listAdapter.toJson(writer, value.itemsForKids)

        writer.endObject()
    }

    /**
     * 46 is the exact length of GeneratedJsonAdapter(RecentlySearchCollection).
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(")
                .append("RecentlySearchCollection")
                .append(')')
        }
}
