/*
 * Reads and writes LocalTinderData.GenderData as a JSON object with "productIds" and
 * "hasSlidedOver" keys, using child adapters obtained from Moshi for the set and the boolean.
 * fromJson records which keys it saw in a bitmask. If "hasSlidedOver" was present, it calls the
 * ordinary constructor. If not, it calls Kotlin's default-filling constructor, which it finds by
 * reflection and caches. toJson writes both fields in a fixed order.
 */
package com.raldeno.homeslice.models

import com.raldeno.homeslice.models.LocalTinderData.GenderData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import kotlin.jvm.Volatile

/**
 * Moshi adapter for [LocalTinderData.GenderData].
 */
internal class LocalTinderData_GenderDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<LocalTinderData.GenderData>() {
    /**
     * The selectName indexes match this order: 0 is productIds and 1 is hasSlidedOver. Any other
     * key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productIds", "hasSlidedOver")
    private val setOfStringAdapter: JsonAdapter<MutableSet<String>> =
        moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(),
            "productIds"
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasSlidedOver")

    /**
     * Filled on the first read that lacks "hasSlidedOver" and reused after that. Volatile makes
     * the stored reference visible to other threads; concurrent first reads may each look it up
     * and store it.
     */
    @Volatile
    private var constructorRef: Constructor<GenderData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "LocalTinderData.GenderData" + ")"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LocalTinderData.GenderData {
        var productIds: MutableSet<String>? = null
        var hasSlidedOver = false
        // Every bit starts set, meaning "use the default". Reading "hasSlidedOver" clears bit 1
        // (value 2), and no other key changes the mask.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    productIds = setOfStringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here. An absent key is caught only after
                    // the loop, by missingProperty.
                    if (productIds == null) {
                        throw Util.unexpectedNull(
                            "productIds",
                            "productIds", reader
                        )
                    }
                }
                1 -> {
                    hasSlidedOver = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "hasSlidedOver", "hasSlidedOver",
                            reader
                        )
                    // For example, -1 and the inverse of 2 gives -3, which is what the check after
                    // the loop looks for.
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -3 means "hasSlidedOver" was read, so the parsed value is passed directly. Otherwise the
        // mask stays -1 and the reflective path lets the class default replace the local false.
        return if (mask == -3) {
            // All parameters still set, invoke constructor
            @Suppress("UNCHECKED_CAST")
            GenderData(
                productIds = productIds ?: throw Util.missingProperty(
                    "productIds", "productIds", reader
                ),
                hasSlidedOver = hasSlidedOver
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Kotlin's synthetic constructor that fills in defaults for the parameters in the mask
                localConstructor = GenderData::class.java.getDeclaredConstructor(
                    Set::class.java, java.lang.Boolean.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply { constructorRef = this }
            }
            // The trailing null fills the marker parameter. productIds is still required on this
            // path.
            localConstructor.newInstance(
                productIds
                    ?: throw Util.missingProperty("productIds", "productIds", reader),
                hasSlidedOver, mask, null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: LocalTinderData.GenderData?) {
        // Null values are refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productIds")
        setOfStringAdapter.toJson(writer, value.productIds)
        writer.name("hasSlidedOver")
        booleanAdapter.toJson(writer, value.hasSlidedOver)
        writer.endObject()
    }
}
