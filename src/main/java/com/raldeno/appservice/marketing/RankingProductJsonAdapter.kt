/*
 * Reads and writes RankingProduct JSON with Moshi, requiring productId to be present and non-null
 * while every other key is optional. fromJson matches each key against options, passes the value
 * to the adapter for its type and skips unknown keys. Only after the closing brace does it build
 * the object, and that is where a missing productId is caught. toJson writes the six keys in a
 * fixed order.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ProductPrice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RankingProductJsonAdapter(moshi: Moshi) : JsonAdapter<RankingProduct>() {
    /**
     * Indexes 0 to 5 in this list are the branch numbers in fromJson, so changing the order here
     * without changing the branches would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "productId",
            "description",
            "attribute",
            "brand",
            "price",
            "images")
    private val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "productId")
    /**
     * description and attribute are both Strings, so this one adapter reads and writes both of
     * them.
     */
    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "description")
    private val brandAdapter: JsonAdapter<Brand> = moshi.adapter(Brand::class.java,
            emptySet(), "brand")
    private val priceAdapter: JsonAdapter<ProductPrice> = moshi.adapter(ProductPrice::class.java,
            emptySet(), "price")
    private val imagesAdapter: JsonAdapter<List<Image>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Image::class.java),
            emptySet(), "images")

    override fun fromJson(reader: JsonReader): RankingProduct {
        reader.beginObject()
        var productId: String? = null
        var description: String? = null
        var attribute: String? = null
        var brand: Brand? = null
        var price: ProductPrice? = null
        var images: List<Image>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for productId, as in {"productId":null}, fails right here
                // through Util.unexpectedNull. A missing key is caught only when the object is
                // built below.
                0 -> {
                    productId = productIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("productId", "productId", reader)
                }
                1 -> {
                    description = descriptionAdapter.fromJson(reader)
                }
                2 -> {
                    attribute = descriptionAdapter.fromJson(reader)
                }
                3 -> {
                    brand = brandAdapter.fromJson(reader)
                }
                4 -> {
                    price = priceAdapter.fromJson(reader)
                }
                5 -> {
                    images = imagesAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // productId can still be null at this point only if the key never appeared. So
        // {"description":"x"} throws through Util.missingProperty, while {"productId":"p1"} yields
        // RankingProduct("p1", null, null, null, null, null).
        return RankingProduct(
                productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                description = description,
                attribute = attribute,
                brand = brand,
                price = price,
                images = images)
    }

    override fun toJson(writer: JsonWriter, value: RankingProduct?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        // value.productId is non-null by its declared type, so a String is what gets written for
        // this key.
        productIdAdapter.toJson(writer, value.productId)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("attribute")
        descriptionAdapter.toJson(writer, value.attribute)
        writer.name("brand")
        brandAdapter.toJson(writer, value.brand)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.endObject()
    }

    /**
     * buildString(36) sizes the builder to the exact result: "GeneratedJsonAdapter(" is 21
     * characters, "RankingProduct" is 14 and ")" is 1.
     */
    override fun toString(): String =
            buildString(36) {
                append("GeneratedJsonAdapter(")
                append("RankingProduct")
                append(')')
            }
}
