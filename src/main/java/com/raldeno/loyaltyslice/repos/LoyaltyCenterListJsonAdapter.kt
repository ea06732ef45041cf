/*
 * Reads and writes LoyaltyCenterList as a JSON object with a single "list" key, and hands the
 * array to Moshi's adapter for List<LoyaltyCenter>. fromJson records in a bit mask whether "list"
 * appeared and uses that to choose between the plain constructor and the default-argument one. The
 * reflected constructor is looked up once and kept in a volatile field for later reads.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoyaltyCenterListJsonAdapter(moshi: Moshi) : JsonAdapter<LoyaltyCenterList>() {
    /**
     * selectName returns 0 for "list" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val centersAdapter: JsonAdapter<List<LoyaltyCenter>?> =
        moshi.adapter<List<LoyaltyCenter>?>(
            Types.newParameterizedType(List::class.java, LoyaltyCenter::class.java),
            emptySet(),
            "list"
        )

    @Volatile
    private var cachedConstructor: Constructor<LoyaltyCenterList>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LoyaltyCenterList").append(')')
    }

    override fun fromJson(reader: JsonReader): LoyaltyCenterList {
        var list: List<LoyaltyCenter>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = centersAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes 0xfffffffe. This marks "list" as given even when
                    // its JSON value is null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "list" was read, the plain constructor is used. Otherwise mask0 is still -1, and the
        // default-argument constructor receives it, so the parameter takes its default of null.
        return if (mask0 == 0xfffffffe.toInt()) {
            LoyaltyCenterList(
                list = list
            )
        } else {
            // Two threads may both look up the constructor before either one stores it. Both get
            // the same constructor, so either result works.
            val localConstructor: Constructor<LoyaltyCenterList> = this.cachedConstructor
                ?: LoyaltyCenterList::class.java.getDeclaredConstructor(
                        List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.cachedConstructor = it
                }
            localConstructor.newInstance(
                list,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoyaltyCenterList?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("list")
        // The "list" key is always written, even when list is null.
        centersAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
