/*
 * Moshi adapter that maps PageAction to and from a JSON object with keys tid, uniqueViewId and
 * val. fromJson records in a bitmask whether val appeared. It then builds the object either
 * through the primary constructor or through the reflective defaults constructor, which is cached
 * after the first lookup. toJson always writes all three keys.
 */
package com.raldeno.omnitracking.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PageActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageAction>() {
    /**
     * The index order here is what selectName returns and what the branches in fromJson match: 0
     * tid, 1 uniqueViewId, 2 val.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tid",
        "uniqueViewId", "val")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "tid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uniqueViewId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
        "val")

    open override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter").append('(').append("PageAction").append(')')
        }

    open override fun fromJson(reader: JsonReader): PageAction {
        // All bits set means every defaultable parameter uses its default; bit 2 (value 4) stands
        // for the third constructor parameter, value.
        var mask0 = -1
        reader.beginObject()
        var tid: Int? = null
        var uniqueViewId: String? = null
        var nullableString: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws at once instead of reaching the
                // missing-property check.
                0 -> tid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid",
                    "tid", reader)
                1 -> uniqueViewId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                2 -> {
                    nullableString = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2: -1 and 0xfffffffb gives 0xfffffffb, which is -5 as an Int,
                    // marking that val was supplied, even as null.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals -5 only when val was read, so the direct constructor call receives that
        // value; otherwise the defaults constructor fills in value.
        return if (mask0 == 0xfffffffb.toInt()) {
            PageAction(
                tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                value = nullableString
            )
        } else {
            // The looked-up constructor takes the three properties, the int mask and a marker
            // argument; caching it in the volatile field avoids repeated reflection.
            val localConstructor: Constructor<PageAction> = this.constructorRef ?:
                PageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                tid ?: throw Util.missingProperty("tid", "tid", reader),
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                nullableString,
                mask0,
                null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<PageAction>? = null

    open override fun toJson(writer: JsonWriter, value_: PageAction?) {
        // To allow null PageAction values, callers wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        intAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("val")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
