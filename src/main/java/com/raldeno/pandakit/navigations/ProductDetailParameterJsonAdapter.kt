/*
 * Converts ProductDetailParameter to and from a JSON object holding its seven constructor
 * properties plus parentId. fromJson matches each name against options, reads the value with an
 * adapter shared by its type, and clears one mask bit for each defaulted constructor parameter it
 * sees. productId has no default and must be present and non-null. The mask chooses between the
 * plain constructor and the cached synthetic defaults constructor. parentId is not a constructor
 * argument, so it is assigned to the built object afterwards, and only when its key appeared.
 * toJson writes all eight keys in the order of options.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.checkout.CheckoutRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductDetailParameterJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDetailParameter>() {

    /**
     * Indexes 0 to 6 follow constructor parameter order, which the mask bits depend on; index 7 is
     * parentId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
            "contextMerchantId",
            "item",
            "isReset",
            "previousParentId",
            "shareId",
            "merchantIds",
            "parentId")

    private val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "productId")

    /**
     * One adapter serves every String? field: contextMerchantId, previousParentId, shareId,
     * merchantIds and parentId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "contextMerchantId")

    private val itemAdapter: JsonAdapter<CheckoutRequest.Item?> = moshi.adapter(CheckoutRequest.Item::class.java,
            emptySet(), "item")

    private val isResetAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isReset")

    /**
     * Looked up on the first decode that leaves a default unfilled, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<ProductDetailParameter>? = null

    override fun fromJson(reader: JsonReader): ProductDetailParameter {
        var productId: String? = null
        var contextMerchantId: String? = null
        var item: CheckoutRequest.Item? = null
        // If the key is absent, bit 3 stays set and the defaults constructor ignores this false in
        // favour of the declared default.
        var isReset: Boolean = false
        var previousParentId: String? = null
        var shareId: String? = null
        var merchantIds: String? = null
        var parentId: String? = null
        // Tells an absent parentId apart from an explicit null, since both leave parentId null.
        var isParentIdCallCompleted = false

        // A cleared bit marks a parameter with a default value that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here; a missing productId fails after endObject with
                // missingProperty.
                0 -> productId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                1 -> {
                    contextMerchantId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    item = itemAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null is rejected for this primitive rather than replaced by the
                    // default.
                    isReset = isResetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReset", "isReset", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    previousParentId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    shareId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    merchantIds = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    // The mask is untouched because parentId has no constructor parameter.
                    parentId = nullableStringAdapter.fromJson(reader)
                    isParentIdCallCompleted = true
                }
            }
        }
        reader.endObject()
        // 0xffffff81 has bits 1 to 6 cleared, meaning all six defaulted parameters were present.
        // For example, {"productId":"p","isReset":true} clears only bit 3, giving 0xfffffff7, so
        // the defaults constructor supplies the other five.
        val result: ProductDetailParameter = if (mask == 0xffffff81.toInt()) {
            ProductDetailParameter(
                    productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                    contextMerchantId = contextMerchantId,
                    item = item,
                    isReset = isReset,
                    previousParentId = previousParentId,
                    shareId = shareId,
                    merchantIds = merchantIds
            )
        } else {
            // Some defaults are still needed, so go through the synthetic defaults constructor.
            val localConstructor: Constructor<ProductDetailParameter>? = this.constructorRef
            // Seven property types, then the Int mask and the marker, matching the nine arguments
            // passed to newInstance.
            val constructor = localConstructor ?: ProductDetailParameter::class.java.getDeclaredConstructor(String::class.java, String::class.java, CheckoutRequest.Item::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructor.newInstance(productId ?: throw Util.missingProperty("productId", "productId", reader),
                    contextMerchantId,
                    item,
                    isReset,
                    previousParentId,
                    shareId,
                    merchantIds,
                    mask,
                    null)
        }

        // Runs after either branch; when parentId was absent, the built object keeps whatever
        // parentId it already holds.
        return result.apply {
            if (isParentIdCallCompleted) this.parentId = parentId
        }
    }

    /**
     * Null is rejected; wrapping with nullSafe() is how null values are accepted.
     */
    override fun toJson(writer: JsonWriter, value_: ProductDetailParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value_.productId)

        writer.name("contextMerchantId")
        nullableStringAdapter.toJson(writer, value_.contextMerchantId)

        writer.name("item")
        itemAdapter.toJson(writer, value_.item)

        writer.name("isReset")
        isResetAdapter.toJson(writer, value_.isReset)

        writer.name("previousParentId")
        nullableStringAdapter.toJson(writer, value_.previousParentId)

        writer.name("shareId")
        nullableStringAdapter.toJson(writer, value_.shareId)

        writer.name("merchantIds")
        nullableStringAdapter.toJson(writer, value_.merchantIds)

        // Written even though it is not a constructor property; fromJson reads it back through the
        // assignment after construction.
        writer.name("parentId")
        nullableStringAdapter.toJson(writer, value_.parentId)

        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ProductDetailParameter").append(')')
    }

}
