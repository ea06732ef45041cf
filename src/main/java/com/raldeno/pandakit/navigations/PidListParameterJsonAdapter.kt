/*
 * Reads and writes PidListParameter as JSON through one Moshi adapter per property type, all
 * resolved at construction. fromJson reads keys in any order and clears one mask bit per property
 * found. Once every key has been seen it builds the object directly; otherwise it reflects into
 * the Kotlin defaults constructor, caching it for later calls, so that absent properties get their
 * declared defaults. toJson emits the four properties in a fixed order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.uimodel.PidDataModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PidListParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PidListParameter>() {
    /**
     * These positions are the indexes that the when branches in fromJson match on; unmatched keys
     * yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("selectedPid", "sourceType",
            "pidDataModels", "checkoutOrderId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "selectedPid")

    private val sourceTypeAdapter: JsonAdapter<PidSourceType> = moshi.adapter(PidSourceType::class.java, emptySet(), "sourceType")

    /**
     * The parameterized List<PidDataModel> type makes Moshi decode each element with the
     * PidDataModel adapter.
     */
    private val nullableListOfPidDataModelAdapter: JsonAdapter<List<PidDataModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PidDataModel::class.java),
            emptySet(), "pidDataModels")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "checkoutOrderId")

    /**
     * Cached after the first partial-object read; concurrent first reads may both look it up,
     * which is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<PidListParameter>? = null

    override fun fromJson(reader: JsonReader): PidListParameter {
        var selectedPid: String? = null
        var sourceType: PidSourceType? = null
        var pidDataModels: List<PidDataModel>? = null
        var checkoutOrderId: Int? = null
        // Bits 0 to 3 track selectedPid, sourceType, pidDataModels and checkoutOrderId; a set bit
        // means that key was never read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    selectedPid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // sourceType alone rejects an explicit null, since its property type is
                    // non-null.
                    sourceType = sourceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceType", "sourceType", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // A null list is stored as null and still clears bit 2, so the default is not
                    // applied.
                    pidDataModels = nullableListOfPidDataModelAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    checkoutOrderId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Keys outside the options are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields were present, so no defaults need to be applied
        if (mask == 0xFFFFFFF0.toInt()) {
            return PidListParameter(
                    selectedPid = selectedPid,
                    sourceType = sourceType as PidSourceType,
                    pidDataModels = pidDataModels,
                    checkoutOrderId = checkoutOrderId
            )
        } else {
            // The lookup names the raw List because generic arguments are erased from the JVM
            // signature. Example: a body with only sourceType clears bit 1, giving 0xFFFFFFFD, so
            // the other three properties take their null defaults.
            val localConstructor: Constructor<PidListParameter> = this.constructorRef ?:
                    PidListParameter::class.java.getDeclaredConstructor(String::class.java,
                    PidSourceType::class.java, List::class.java, Int::class.javaObjectType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot, and mask selects which
            // arguments are replaced by defaults.
            return localConstructor.newInstance(
                    selectedPid,
                    sourceType,
                    pidDataModels,
                    checkoutOrderId,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PidListParameter?) {
        // A null object throws here; nullable output requires wrapping this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("selectedPid")
        nullableStringAdapter.toJson(writer, value_.selectedPid)
        writer.name("sourceType")
        sourceTypeAdapter.toJson(writer, value_.sourceType)
        writer.name("pidDataModels")
        nullableListOfPidDataModelAdapter.toJson(writer, value_.pidDataModels)
        writer.name("checkoutOrderId")
        nullableIntAdapter.toJson(writer, value_.checkoutOrderId)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PidListParameter").append(')') }
}
