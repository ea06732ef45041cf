/*
 * Reads and writes AddressParameter as a JSON object with five named fields. fromJson matches each
 * name against options by index, decodes it with the adapter for its type and clears that field's
 * bit in mask0; unknown names are skipped. If all five fields appeared, it calls the primary
 * constructor. Otherwise it invokes the Kotlin default-arguments constructor by reflection, caches
 * it in constructorRef and passes mask0 so missing fields take their declared defaults. toJson
 * writes the fields in declaration order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AddressParameterJsonAdapter(moshi: Moshi) : JsonAdapter<AddressParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "title",
            "checkoutOrderId", "sourceResId", "country")

    private val nullableSourceTypeAdapter: JsonAdapter<AddressParameter.SourceType> =
        moshi.adapter<AddressParameter.SourceType>(AddressParameter.SourceType::class.java,
            emptySet(), "sourceType")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "title")

    /**
     * One Int adapter serves both checkoutOrderId and sourceResId.
     */
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
            emptySet(), "checkoutOrderId")

    private val nullableCountryAdapter: JsonAdapter<Country> =
        moshi.adapter<Country>(Country::class.java, emptySet(), "country")

    @Volatile
    private var constructorRef: Constructor<AddressParameter>? = null

    override fun fromJson(reader: JsonReader): AddressParameter {
        // A cleared bit marks a property read from JSON; set bits take the constructor defaults.
        var mask0 = -1
        var sourceType: AddressParameter.SourceType? = null
        var title: String? = null
        var checkoutOrderId: Int? = null
        var sourceResId: Int? = null
        var country: Country? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, and its bit simply stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    // sourceType and title are non-null, so an explicit JSON null throws rather
                    // than using the default.
                    sourceType = nullableSourceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceType",
                            "sourceType", reader)
                    // Bit n stands for option index n, so sourceType clears bit 0 and country, at
                    // index 4, clears bit 4.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // The nullable fields accept JSON null and still clear their bit, so the null
                    // is passed on explicitly instead of the default.
                    checkoutOrderId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sourceResId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    country = nullableCountryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all cleared. Example: JSON with only title gives mask0
        // 0xfffffffd, so the reflective path builds the object with sourceType ME and the three
        // nullable fields null.
        if (mask0 == 0xffffffe0.toInt()) {
            // The casts hold because reaching this branch means both non-null fields were read and
            // null-checked above.
            return AddressParameter(sourceType = sourceType as AddressParameter.SourceType,
                    title = title as String,
                    checkoutOrderId = checkoutOrderId,
                    sourceResId = sourceResId,
                    country = country)
        } else {
            // The parameter types must follow the data class's property order, then the Int mask
            // and the marker. Changing the class's properties means changing this list and the
            // newInstance arguments together.
            val localConstructor: Constructor<AddressParameter> = this.constructorRef
                    ?: AddressParameter::class.java.getDeclaredConstructor(AddressParameter.SourceType::class.java,
                            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                            Country::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The final null fills the marker parameter.
            return localConstructor.newInstance(sourceType, title, checkoutOrderId, sourceResId, country, mask0,
                    null)
        }
    }

    /**
     * Throws on a null value. Each nullable property is still handed to its adapter when null.
     */
    override fun toJson(writer: JsonWriter, value_: AddressParameter?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceType")
        nullableSourceTypeAdapter.toJson(writer, value_.sourceType)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("checkoutOrderId")
        nullableIntAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("sourceResId")
        nullableIntAdapter.toJson(writer, value_.sourceResId)
        writer.name("country")
        nullableCountryAdapter.toJson(writer, value_.country)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AddressParameter").append(')') }
}
