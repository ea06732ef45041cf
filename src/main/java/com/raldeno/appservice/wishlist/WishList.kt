/*
 * Models a wish list that is read from and written to JSON through Moshi-generated adapters. A
 * WishList carries the list id, its counts, its filter groups, sale and stock flags, and designer
 * and gender totals. Its items property holds the saved products. The nested types only hold data:
 * Item nests label and size descriptors, and Filter nests its selectable elements.
 */
package com.raldeno.appservice.wishlist

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.models.ImageGroup
import com.raldeno.appservice.models.ProductPrice
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Moshi requires id and fails the parse if it is missing or null. When the count key is absent,
 * count becomes 0, and the other absent fields stay null.
 */
@JsonClass(generateAdapter = true)
data class WishList(
    val id: String,
    val userId: String? = null,
    @NullableInt val count: Int? = 0,
    val filters: List<Filter>? = null,
    @NullableBool val sale: Boolean? = null,
    @NullableBool val haveStock: Boolean? = null,
    val favoriteDesigner: FavoriteDesigner? = null,
    val preferenceProduct: PreferenceProduct? = null
) {

    /**
     * Because items is declared outside the constructor, it is left out of equals, hashCode,
     * toString and copy. Two lists that differ only in items compare equal, and a copy starts with
     * null items.
     */
    var items: List<Item>? = null

    /**
     * id and productId are the only fields that must be present and non-null. isAvailable falls
     * back to false when its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class Item(
        val id: String,
        val productId: String,
        val productName: String?,
        val productDescription: String?,
        val merchantId: String?,
        val brandId: String?,
        val brandName: String?,
        val price: ProductPrice?,
        val attributes: List<Product.Variant.Attribute>?,
        val availableSizes: List<String>?,
        val promotions: List<PromoCode>?,
        val images: ImageGroup?,
        val tag: Product.Tag?,
        val labels: List<Product.Label>?,
        @NullableInt val stockQuantity: Int?,
        val dateCreated: DateTime?,
        @NullableBool val isAvailable: Boolean? = false,
        @NullableInt val quantity: Int?,
        val categories: List<Category>?,
        val descriptorsOfAvailableSizes: List<SizeDescriptors>?,
        val scaleId: String?,
        @NullableBool val sale: Boolean?,
        @NullableBool val haveStock: Boolean?,
        val prioritizedLabels: List<PrioritizedLabel>?
    ) {

        @JsonClass(generateAdapter = true)
        data class PrioritizedLabel(
            val id: String?,
            val priority: String?,
            val name: String?
        )

        @JsonClass(generateAdapter = true)
        data class SizeDescriptors(
            val sizeScaleId: String?,
            val sizeScaleDescription: String?,
            val sizeScaleAbbreviation: String?,
            val sizeDescription: String?,
            val sizePosition: String?
        )

    }

    @JsonClass(generateAdapter = true)
    data class Filter(
        val key: String?,
        val elements: List<Element>?
    ) {

        @JsonClass(generateAdapter = true)
        data class Element(
            val text: String?,
            val values: List<String>?,
            @NullableBool val isValid: Boolean?,
            @NullableBool val isActive: Boolean?
        )

    }

    @JsonClass(generateAdapter = true)
    data class PreferenceProduct(
        val menTotalItems: Int?,
        val womenTotalItems: Int?
    )

    @JsonClass(generateAdapter = true)
    data class FavoriteDesigner(
        val totalItems: Int?
    )

}
