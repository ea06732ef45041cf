/*
 * Converts CopyLinkItem to and from a JSON object with keys iconRes, titleRes, tipRes and link.
 * fromJson matches each key by its index in options and records in a bit mask which of the three
 * defaulted properties appeared. It calls the plain constructor when all three appeared, and
 * otherwise a reflective defaults constructor cached in constructorRef. toJson writes every
 * property in the same fixed key order, and link is the only key that must be present.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@kotlin.Suppress()
internal class CopyLinkItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CopyLinkItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iconRes", "titleRes", "tipRes",
        "link")

    private val iconResAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "iconRes")

    private val tipResAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "tipRes")

    private val linkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "link")

    @Volatile
    private var constructorRef: Constructor<CopyLinkItem>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("CopyLinkItem").append(')') }

    override fun fromJson(reader: JsonReader): CopyLinkItem {
        // 0 is a placeholder for an absent iconRes or titleRes; the defaults constructor ignores
        // it because the matching mask bit stays set.
        var iconRes0: Int? = 0
        var titleRes0: Int? = iconRes0
        var tipRes0: Int? = null
        var link0: String? = null
        // Bits 0, 1 and 2 start set and are cleared when iconRes, titleRes and tipRes are read; a
        // bit still set tells the defaults constructor to use that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            0 -> {
                  iconRes0 = iconResAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconRes",
                      "iconRes", reader)
                  mask0 = mask0 and (0x1).inv()
            }
            1 -> {
                  titleRes0 = iconResAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleRes",
                      "titleRes", reader)
                  mask0 = mask0 and (0x2).inv()
            }
            2 -> {
                  // An explicit JSON null still clears the bit, so tipRes becomes null rather than
                  // its default.
                  tipRes0 = tipResAdapter.fromJson(reader)
                  mask0 = mask0 and (0x4).inv()
            }
            3 -> link0 = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
                    reader)
          }
        }
        reader.endObject()
        // -0x8 is -1 with bits 0 to 2 cleared, so all three defaulted keys were read. For
        // {"iconRes":1,"link":"x"} the mask is -2, so the else branch runs and titleRes and tipRes
        // take their defaults.
        return if (mask0 == (-0x8)) {
            @Suppress("UNCHECKED_CAST") CopyLinkItem(
                iconRes = iconRes0!!,
                titleRes = titleRes0!!,
                tipRes = tipRes0,
                link = link0 ?: throw Util.missingProperty("link", "link", reader)
            )
        } else {
            // Looked up once and cached; @Volatile makes the stored reference visible to other
            // threads, and a concurrent first call only repeats the lookup.
            val localConstructor = this.constructorRef ?:
                CopyLinkItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            localConstructor.newInstance(
                iconRes0,
                titleRes0,
                tipRes0,
                link0 ?: throw Util.missingProperty("link", "link", reader),
                mask0,
                null
            )
        }
      }

    override fun toJson(writer: JsonWriter, value_: CopyLinkItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconRes")
        iconResAdapter.toJson(writer, value_.iconRes)
        writer.name("titleRes")
        iconResAdapter.toJson(writer, value_.titleRes)
        writer.name("tipRes")
        tipResAdapter.toJson(writer, value_.tipRes)
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
