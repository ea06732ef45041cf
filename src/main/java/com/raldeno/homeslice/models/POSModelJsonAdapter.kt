/*
 * Reads and writes POSModel JSON by mapping seven keys onto local variables and then building the
 * model. Construction uses the plain constructor when accessType was present. Otherwise it uses a
 * default-argument constructor, found by reflection and cached across calls. The "type" key feeds
 * posType, which is not a constructor parameter, so it is assigned only after construction.
 * Writing emits the same seven keys.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.message.AccessMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class POSModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<POSModel>() {
    /**
     * Each name's index here is its branch number in fromJson, so any reordering here needs the
     * same reordering in those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "titleColor",
            "tcTitle", "tcTextContent", "deepLink", "accessType", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "title")

    private val accessTypeAdapter: JsonAdapter<AccessMessage.AccessType?> =
        moshi.adapter<AccessMessage.AccessType?>(AccessMessage.AccessType::class.java, emptySet(), "accessType")

    private val posTypeAdapter: JsonAdapter<POSModel.POSType?> =
        moshi.adapter<POSModel.POSType?>(POSModel.POSType::class.java, emptySet(), "type")

    @Volatile
    @Suppress("DEPRECATION")
    private var constructorCache: Constructor<POSModel>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): POSModel {
        var title: String? = null
        var titleColor: String? = null
        var tcTitle: String? = null
        var tcTextContent: String? = null
        var deepLink: String? = null
        var accessType: AccessMessage.AccessType? = null
        var posType: POSModel.POSType? = null
        // All bits start set, meaning every defaultable parameter takes its default. Bit 5 (value
        // 32) stands for accessType, the sixth parameter, and is cleared once that key is read.
        var mask0 = -1
        reader.beginObject()
        // Presence is tracked apart from the value, because a null posType cannot tell an absent
        // key from an explicit JSON null.
        var posTypeSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader)
                1 -> titleColor = stringAdapter.fromJson(reader)
                2 -> tcTitle = stringAdapter.fromJson(reader)
                3 -> tcTextContent = stringAdapter.fromJson(reader)
                4 -> deepLink = stringAdapter.fromJson(reader)
                5 -> {
                    accessType = accessTypeAdapter.fromJson(reader)
                    // Clearing 32 from -1 gives 0xFFFFFFDF, the value tested after the loop.
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    posType = posTypeAdapter.fromJson(reader)
                    posTypeSet = true
                }
            }
        }
        reader.endObject()
        // Example: JSON containing "accessType" leaves mask0 at 0xFFFFFFDF and takes this direct
        // path. JSON without it keeps -1 and falls to the reflective path, so POSModel's default
        // for accessType applies.
        val result: POSModel = if (mask0 == 0xFFFFFFDF.toInt()) {
            POSModel(
                title = title,
                titleColor = titleColor,
                tcTitle = tcTitle,
                tcTextContent = tcTextContent,
                deepLink = deepLink,
                accessType = accessType
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<POSModel>? = constructorCache
            if (localConstructor == null) {
                // The parameter list is the six constructor fields followed by the Int mask and
                // the marker, matching Kotlin's default-argument constructor. Any change to
                // POSModel's constructor needs a matching change here.
                localConstructor = POSModel::class.java
                        .getDeclaredConstructor(String::class.java, String::class.java,
                                String::class.java, String::class.java, String::class.java,
                                AccessMessage.AccessType::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                // Concurrent calls may each look the constructor up before this write is seen, but
                // each stores the same constructor.
                constructorCache = localConstructor
            }
            // The trailing null fills the marker slot, and mask0 tells the constructor which
            // parameters take their defaults.
            localConstructor.newInstance(
                title,
                titleColor,
                tcTitle,
                tcTextContent,
                deepLink,
                accessType,
                mask0,
                null
            )
        }
        // When "type" was absent, posType keeps its initial null.
        if (posTypeSet) {
            result.posType = posType
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: POSModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("titleColor")
        stringAdapter.toJson(writer, value_.titleColor)
        writer.name("tcTitle")
        stringAdapter.toJson(writer, value_.tcTitle)
        writer.name("tcTextContent")
        stringAdapter.toJson(writer, value_.tcTextContent)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("accessType")
        accessTypeAdapter.toJson(writer, value_.accessType)
        writer.name("type")
        // Written under "type", the key fromJson reads back into posType.
        posTypeAdapter.toJson(writer, value_.posType)
        writer.endObject()
    }

    /**
     * Capacity 30 is 21 for the prefix, 8 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String =
            buildString(30) {
                append("GeneratedJsonAdapter(").append("POSModel").append(')')
            }
}
