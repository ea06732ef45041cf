/*
 * Converts GTVData to and from JSON objects with Moshi. fromJson reads keys in any order and
 * matches each against the options table by index. It stores each value in a local and clears one
 * bit of mask0 for every defaulted property it sees. After the object ends, it either calls the
 * primary constructor or, when some defaulted property was absent, calls the Kotlin synthetic
 * defaults constructor, which it finds by reflection and caches in cachedConstructor. toJson
 * writes every property under the same names in a fixed order, using the delegate adapters that
 * are looked up once at construction.
 */
package com.raldeno.pandakit.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
internal class GTVDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GTVData>() {
    /**
     * The position of each name here is the number selectName returns and the branch taken in
     * fromJson, so reordering this list means renumbering the when branches and the mask bits
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId",
            "itemCoordinates", "sourceType", "contentType", "moduleId", "sourceDescription",
            "sourceGroupDescription", "moduleWasSeen", "moduleWasInteracted", "recsStrategy",
            "itemSalePriceList", "itemPriceList", "priceCurrency", "categoryName", "categoryList",
            "tagList", "val", "slotIndex", "sourceId", "actionArea")

    /**
     * Looked up with the primitive int type because tid is a non-null Int.
     */
    private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "tid")

    /**
     * Used only for uniqueViewId, the one property read with no default: a missing key raises
     * missingProperty and a JSON null raises unexpectedNull.
     */
    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uniqueViewId")

    /**
     * Shared by all seventeen nullable string properties, so a JSON null is stored as null without
     * error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "itemCoordinates")

    /**
     * Shared by moduleWasSeen and moduleWasInteracted, both of which reject JSON null in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "moduleWasSeen")

    @Volatile
    private var cachedConstructor: Constructor<GTVData>? = null

    /**
     * Reads one JSON object; when a key appears twice the later value wins, and keys not in
     * options are skipped together with their values.
     */
    @OptIn(ExperimentalStdlibApi::class, ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): GTVData {
        // For a defaulted key that never appears, these initial values are not used as property
        // values: its mask bit stays set, so the defaults constructor uses the declared default
        // instead.
        var tid: Int = 0
        var uniqueViewId: String? = null
        var itemCoordinates: String? = null
        var sourceType: String? = null
        var contentType: String? = null
        var moduleId: String? = null
        var sourceDescription: String? = null
        var sourceGroupDescription: String? = null
        var moduleWasSeen: Boolean = false
        var moduleWasInteracted: Boolean = false
        var recsStrategy: String? = null
        var itemSalePriceList: String? = null
        var itemPriceList: String? = null
        var priceCurrency: String? = null
        var categoryName: String? = null
        var categoryList: String? = null
        var tagList: String? = null
        var `val`: String? = null
        var slotIndex: String? = null
        var sourceId: String? = null
        var actionArea: String? = null
        // Starts with all bits set, and bit n stays set while parameter n is unread; for example,
        // 1.inv() clears bit 0 for tid. Bit 1 (uniqueViewId) is never cleared because that
        // property has no default, and bits above 20 always stay set.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position in options, or -1 for a name that is not listed.
            when (reader.selectName(options)) {
                0 ->  {
                    // A JSON null for tid throws instead of falling back to the default.
                    tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
                            reader)
                    mask0 = mask0 and 1.inv()
                }
                // No mask bit is cleared here; a missing uniqueViewId is caught by the null test
                // at construction.
                1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                2 -> {
                    itemCoordinates = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    sourceType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    contentType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    moduleId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    sourceDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    sourceGroupDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 ->  {
                    moduleWasSeen = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("moduleWasSeen", "moduleWasSeen", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 ->  {
                    moduleWasInteracted = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("moduleWasInteracted", "moduleWasInteracted", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    recsStrategy = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    itemSalePriceList = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    itemPriceList = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    priceCurrency = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    categoryName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    categoryList = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    tagList = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    `val` = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    slotIndex = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    sourceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    actionArea = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property with a default value was present in the JSON.
        if (mask0 == -2097150) {
            @Suppress("UNCHECKED_CAST")
            return GTVData(
                tid = tid,
                uniqueViewId = uniqueViewId ?: throw
                        Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                itemCoordinates = itemCoordinates,
                sourceType = sourceType,
                contentType = contentType,
                moduleId = moduleId,
                sourceDescription = sourceDescription,
                sourceGroupDescription = sourceGroupDescription,
                moduleWasSeen = moduleWasSeen,
                moduleWasInteracted = moduleWasInteracted,
                recsStrategy = recsStrategy,
                itemSalePriceList = itemSalePriceList,
                itemPriceList = itemPriceList,
                priceCurrency = priceCurrency,
                categoryName = categoryName,
                categoryList = categoryList,
                tagList = tagList,
                `val` = `val`,
                slotIndex = slotIndex,
                sourceId = sourceId,
                actionArea = actionArea
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GTVData> = this.cachedConstructor
                ?: GTVData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stores the looked-up constructor, whose parameters are the 21 property types
                    // followed by an Int mask and the marker class, so later calls reuse it.
                    this.cachedConstructor = it
                }
            // mask0 fills the mask slot, so the constructor replaces each parameter whose bit is
            // still set with its declared default; for example, JSON lacking only sourceType
            // leaves bit 3 set, giving mask0 = -2097150 + 8 = -2097142. The trailing null fills
            // the marker slot.
            return localConstructor.newInstance(
                tid,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                itemCoordinates,// itemCoordinates
                sourceType, // sourceType
                contentType, // contentType
                moduleId, // moduleId
                sourceDescription, // sourceDescription
                sourceGroupDescription, // sourceGroupDescription
                moduleWasSeen,
                moduleWasInteracted,
                recsStrategy, // recsStrategy
                itemSalePriceList, // itemSalePriceList
                itemPriceList, // itemPriceList
                priceCurrency, // priceCurrency
                categoryName, // categoryName
                categoryList, // categoryList
                tagList, // tagList
               `val`, // val
                slotIndex, // slotIndex
                sourceId, // sourceId
                actionArea, // actionArea
                mask0, // mask0
                null
            )
        }
    }

    /**
     * Passes all 21 properties, null strings included, to their adapters in the order of options;
     * a null value throws instead of writing JSON null.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: JsonWriter, value_: GTVData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        tidAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("itemCoordinates")
        stringAdapter.toJson(writer, value_.itemCoordinates)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value_.sourceType)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("moduleId")
        stringAdapter.toJson(writer, value_.moduleId)
        writer.name("sourceDescription")
        stringAdapter.toJson(writer, value_.sourceDescription)
        writer.name("sourceGroupDescription")
        stringAdapter.toJson(writer, value_.sourceGroupDescription)
        writer.name("moduleWasSeen")
        booleanAdapter.toJson(writer, value_.moduleWasSeen)
        writer.name("moduleWasInteracted")
        booleanAdapter.toJson(writer, value_.moduleWasInteracted)
        writer.name("recsStrategy")
        stringAdapter.toJson(writer, value_.recsStrategy)
        writer.name("itemSalePriceList")
        stringAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemPriceList")
        stringAdapter.toJson(writer, value_.itemPriceList)
        writer.name("priceCurrency")
        stringAdapter.toJson(writer, value_.priceCurrency)
        writer.name("categoryName")
        stringAdapter.toJson(writer, value_.categoryName)
        writer.name("categoryList")
        stringAdapter.toJson(writer, value_.categoryList)
        writer.name("tagList")
        stringAdapter.toJson(writer, value_.tagList)
        writer.name("val")
        stringAdapter.toJson(writer, value_.`val`)
        writer.name("slotIndex")
        stringAdapter.toJson(writer, value_.slotIndex)
        writer.name("sourceId")
        stringAdapter.toJson(writer, value_.sourceId)
        writer.name("actionArea")
        stringAdapter.toJson(writer, value_.actionArea)
        writer.endObject()
    }

    /**
     * The capacity of 29 is exactly the length of GeneratedJsonAdapter(GTVData): 21 + 7 + 1
     * characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("GTVData").append(')')
    }
}
