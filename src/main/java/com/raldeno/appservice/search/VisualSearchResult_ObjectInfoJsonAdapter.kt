/*
 * Reads and writes VisualSearchResult.ObjectInfo as JSON with Moshi, handing rectArea and products
 * to adapters from the given Moshi. Both parameters have defaults, so fromJson keeps one mask bit
 * per parameter. It calls the plain constructor only when both keys appeared, and otherwise goes
 * through a defaults constructor it finds by reflection and caches.
 */
package com.raldeno.appservice.search

import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VisualSearchResult_ObjectInfoJsonAdapter(moshi: Moshi) :
        JsonAdapter<VisualSearchResult.ObjectInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "rectArea", "products")

    private val rectAreaAdapter: JsonAdapter<VisualSearchResult.ObjectInfo.RectArea?> =
            moshi.adapter<VisualSearchResult.ObjectInfo.RectArea?>(VisualSearchResult.ObjectInfo.RectArea::class.java, emptySet(),
            "rectArea")

    private val productsAdapter: JsonAdapter<List<ProductSummary>?> =
            moshi.adapter<List<ProductSummary>?>(Types.newParameterizedType(List::class.java,
            ProductSummary::class.java), emptySet(), "products")

    @Volatile
    private var constructorRef: Constructor<VisualSearchResult.ObjectInfo>? = null

    override fun toString(): String {
        val sb = StringBuilder(51)
        sb.append("GeneratedJsonAdapter(").append("VisualSearchResult.ObjectInfo").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): VisualSearchResult.ObjectInfo {
        reader.beginObject()
        var rectArea: VisualSearchResult.ObjectInfo.RectArea? = null
        var products: List<ProductSummary>? = null
        // Bit 0 (value 1) stands for rectArea and bit 1 (value 2) for products. A key clears its
        // bit when it is read, even if its value is JSON null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rectArea = rectAreaAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    products = productsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // A mask of -4 means both bits are clear. With only rectArea present the mask is -2 and
        // the else branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return VisualSearchResult.ObjectInfo(rectArea, products)
        } else {
            val localConstructor: Constructor<VisualSearchResult.ObjectInfo> = this.constructorRef ?:
                    VisualSearchResult.ObjectInfo::class.java.getDeclaredConstructor(VisualSearchResult.ObjectInfo.RectArea::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Each set bit in mask0 tells the constructor to replace that parameter with its
            // default, here null.
            return localConstructor.newInstance(rectArea, products, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VisualSearchResult.ObjectInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are written even when their values are null. Whether null appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("rectArea")
        rectAreaAdapter.toJson(writer, value.rectArea)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.endObject()
    }
}
