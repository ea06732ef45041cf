/*
 * Converts Brand objects to and from JSON objects with six known keys, passing each value to an
 * adapter taken from the Moshi instance. fromJson reads fields into locals and records in a bit
 * mask which of the two exclusivity flags appeared. It then either calls the Brand constructor
 * directly or, through a cached reflective constructor, lets Brand supply defaults for absent
 * flags. toJson writes all six keys in a fixed order.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.recommendation.BrandProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandJsonAdapter(moshi: Moshi) : JsonAdapter<Brand>() {

    /**
     * Key order fixes the indices selectName returns below: 0 is id and 5 is vipExclusive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "products", "isExclusive", "vipExclusive")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val productsAdapter: JsonAdapter<List<BrandProduct>> = moshi.adapter(Types.newParameterizedType(List::class.java, BrandProduct::class.java), emptySet(), "products")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isExclusive")

    /**
     * Looked up on first need and then reused; Volatile makes a constructor stored by one thread
     * visible to others.
     */
    @Volatile
    private var cachedConstructor: Constructor<Brand>? = null

    override fun fromJson(reader: JsonReader): Brand {
        // Starts with all bits set. Bit 4 is cleared when isExclusive is read and bit 5 when
        // vipExclusive is read, so a set bit leaves that parameter to Brand's default.
        var constructorMaskBits = -1
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var products: List<BrandProduct>? = null
        var isExclusive: Boolean? = null
        var vipExclusive: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws at once, while a missing id only throws after the
                    // whole object is read.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                }
                3 -> {
                    products = productsAdapter.fromJson(reader)
                }
                4 -> {
                    isExclusive = booleanAdapter.fromJson(reader)
                    constructorMaskBits = constructorMaskBits and 0x00000010.inv()
                }
                5 -> {
                    vipExclusive = booleanAdapter.fromJson(reader)
                    constructorMaskBits = constructorMaskBits and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // Equals -1 with bits 4 and 5 cleared, so it holds only when both flags appeared; if only
        // isExclusive appeared, the mask is 0xffffffef and the reflective path runs.
        if (constructorMaskBits == 0xffffffcf.toInt()) {
            return Brand(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                description = description,
                products = products,
                isExclusive = isExclusive,
                vipExclusive = vipExclusive
            )
        } else {
            // The trailing Int and marker parameters match Kotlin's default-argument constructor,
            // which uses the mask to pick Brand's defaults for absent flags.
            val localConstructor: Constructor<Brand> = this.cachedConstructor
                ?: Brand::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader), name, description, products, isExclusive, vipExclusive,
                constructorMaskBits, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Brand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("isExclusive")
        booleanAdapter.toJson(writer, value_.isExclusive)
        writer.name("vipExclusive")
        booleanAdapter.toJson(writer, value_.vipExclusive)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 27 is the exact length of the resulting text.
        return StringBuilder(27)
            .append("GeneratedJsonAdapter(").append("Brand").append(')')
            .toString()
    }
}
