/*
 * Converts PidFormParameter to and from JSON, passing each property to a per-type Moshi adapter
 * created once in the constructor. fromJson walks the object's keys and records in a bitmask which
 * properties appeared. If every key was seen, it calls the primary constructor; otherwise it calls
 * Kotlin's synthetic defaults constructor so that missing keys take their declared defaults. The
 * only state kept between calls is the lazily cached constructor.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.uimodel.PidDataModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PidFormParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PidFormParameter>() {
    /**
     * Key order fixes the indexes that selectName returns, and the when branches in fromJson match
     * on those indexes; an unknown key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "pidDataModel",
        "checkoutOrderId", "pidType")

    private val sourceTypeAdapter: JsonAdapter<PidSourceType> = moshi.adapter(PidSourceType::class.java, emptySet(), "sourceType")

    private val nullablePidDataModelAdapter: JsonAdapter<PidDataModel?> =
            moshi.adapter(PidDataModel::class.java, emptySet(), "pidDataModel")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "checkoutOrderId")

    private val pidTypeAdapter: JsonAdapter<PIDType> = moshi.adapter(PIDType::class.java, emptySet(), "pidType")

    /**
     * Set on the first use of the defaults path; a race between threads only repeats the same
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PidFormParameter>? = null

    override fun fromJson(reader: JsonReader): PidFormParameter {
        var sourceType: PidSourceType? = null
        var pidDataModel: PidDataModel? = null
        var checkoutOrderId: Int? = null
        var pidType: PIDType? = null
        // Bit i stays set while property i is absent: bit 0 is sourceType, 1 pidDataModel, 2
        // checkoutOrderId and 3 pidType.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws because sourceType is non-null; a repeated key
                    // overwrites the earlier value.
                    sourceType = sourceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceType", "sourceType",
                            reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // A null value is accepted and still clears the bit, so an explicit null
                    // counts as present.
                    pidDataModel = nullablePidDataModelAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    checkoutOrderId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    pidType = pidTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pidType", "pidType", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unrecognised keys and their whole values, nested ones included, are
                    // discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields were present, so no defaults need to be applied
        if (mask == 0xFFFFFFF0.toInt()) {
            return PidFormParameter(
                    sourceType = sourceType as PidSourceType,
                    pidDataModel = pidDataModel,
                    checkoutOrderId = checkoutOrderId,
                    pidType = pidType as PIDType
            )
        } else {
            // Example: JSON with only pidDataModel and pidType clears bits 1 and 3, leaving
            // 0xFFFFFFF5; set bits 0 and 2 make the constructor substitute ORDER_DETAIL and null.
            // Its parameters are the four properties, an Int mask and a DefaultConstructorMarker.
            val localConstructor: Constructor<PidFormParameter> = this.constructorRef ?:
                    PidFormParameter::class.java.getDeclaredConstructor(PidSourceType::class.java,
                    PidDataModel::class.java, Int::class.javaObjectType, PIDType::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Nulls passed for absent properties are replaced by defaults because their mask bits
            // are set.
            return localConstructor.newInstance(
                    sourceType,
                    pidDataModel,
                    checkoutOrderId,
                    pidType,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PidFormParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written in declaration order; whether null values appear depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("sourceType")
        sourceTypeAdapter.toJson(writer, value_.sourceType)
        writer.name("pidDataModel")
        nullablePidDataModelAdapter.toJson(writer, value_.pidDataModel)
        writer.name("checkoutOrderId")
        nullableIntAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("pidType")
        pidTypeAdapter.toJson(writer, value_.pidType)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PidFormParameter").append(')') }
}
