/*
 * Converts BsfTier objects to and from JSON objects with six named properties, and hands each
 * property's value to a Moshi adapter that the constructor looks up once and that is then reused
 * on every call. Reading matches property names against a prebuilt option table, keeps the last
 * value seen for each name and skips unknown names. Only brandId must be present and non-null.
 * Writing emits all six names in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BsfTierJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BsfTier>() {

    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * reordering these strings changes which field a value lands in; -1 means no name matched.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "brandId", "headImageScale", "brandHeaders",
        "cells", "productIds", "brandLogo"
    )

    /**
     * The last argument names the property for Moshi's error messages.
     */
    val brandIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "brandId")
    val headImageScaleAdapter: JsonAdapter<BsfImageScale?> =
        moshi.adapter(BsfImageScale::class.java, emptySet(), "headImageScale")
    /**
     * Types.newParameterizedType builds the full List element type so that Moshi resolves an
     * adapter for BsfBrandHeader elements rather than a raw List.
     */
    val brandHeadersAdapter: JsonAdapter<List<BsfBrandHeader>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BsfBrandHeader::class.java),
        emptySet(), "brandHeaders"
    )
    val cellsAdapter: JsonAdapter<List<BsfCell>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BsfCell::class.java),
        emptySet(), "cells"
    )
    val productIdsAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productIds")
    val brandLogoAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet(), "brandLogo")

    override fun fromJson(reader: JsonReader): BsfTier {
        reader.beginObject()
        // Every local starts as null so that, after the loop, an absent brandId can be told apart
        // from one that was read.
        var brandId: Int? = null
        var headImageScale: BsfImageScale? = null
        var brandHeaders: List<BsfBrandHeader>? = null
        var cells: List<BsfCell>? = null
        var productIds: String? = null
        var brandLogo: BWMedia? = null

        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so {"brandId":1,"brandId":2} yields
            // brandId 2.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value, including any nested object or array, are
                    // consumed so the reader stays positioned at the next property.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for brandId fails here, while a missing brandId fails only
                // after the object is closed.
                0 -> brandId = brandIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "brandId", "brandId", reader
                )
                1 -> headImageScale = headImageScaleAdapter.fromJson(reader)
                2 -> brandHeaders = brandHeadersAdapter.fromJson(reader)
                3 -> cells = cellsAdapter.fromJson(reader)
                4 -> productIds = productIdsAdapter.fromJson(reader)
                5 -> brandLogo = brandLogoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every optional field that was absent from the JSON stays null.
        return BsfTier(
            brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
            headImageScale = headImageScale,
            brandHeaders = brandHeaders,
            cells = cells,
            productIds = productIds,
            brandLogo = brandLogo,
        )
    }

    override fun toJson(writer: JsonWriter, value: BsfTier?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("brandId")
        brandIdAdapter.toJson(writer, value.brandId)
        writer.name("headImageScale")
        headImageScaleAdapter.toJson(writer, value.headImageScale)
        writer.name("brandHeaders")
        brandHeadersAdapter.toJson(writer, value.brandHeaders)
        writer.name("cells")
        cellsAdapter.toJson(writer, value.cells)
        writer.name("productIds")
        productIdsAdapter.toJson(writer, value.productIds)
        writer.name("brandLogo")
        brandLogoAdapter.toJson(writer, value.brandLogo)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"BsfTier"})"
    }
}
