/*
 * Holds one search navigation target in a flat form that can be stored and serialized to JSON, and
 * converts it to and from SearchNavigationModel. fromNavigationModel picks one of three secondary
 * constructors by subtype, and each sets type plus only the fields that kind uses.
 * toNavigationModel reads type to rebuild the matching subtype. The type tag and its payload field
 * must agree, or reading back yields null.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.appkit.store.Storable
import com.raldeno.pandakit.navigations.DidYouMean
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.SearchType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SearchNavigationModelStorable(
    val type: Type,
    val productId: String? = null,
    val listingParameter: ProductListingParameter? = null,
    val title: String? = null,
    val url: String? = null,
    val searchType: SearchType? = null,
    val didYouMean: DidYouMean? = null
) : Storable {

    /**
     * Fills only productId and searchType, leaving listingParameter, url, didYouMean and title
     * null.
     */
    constructor(productDetail: SearchNavigationModel.ProductDetail) : this(
        type = Type.PRODUCT_DETAIL,
        productId = productDetail.productId,
        searchType = productDetail.searchType
    )

    /**
     * Keeps didYouMean, which only the listing kind carries through both conversions.
     */
    constructor(productList: SearchNavigationModel.ProductListing) : this(
        type = Type.PRODUCT_LISTING,
        listingParameter = productList.parameter,
        searchType = productList.searchType,
        didYouMean = productList.didYouMean
    )

    constructor(deepLink: SearchNavigationModel.DeepLink) : this(
        type = Type.DEEP_LINK,
        url = deepLink.url,
        searchType = deepLink.searchType
    )

    /**
     * The Json names are the strings written to and read from JSON, so renaming them changes the
     * serialized form and data written with the old names would no longer parse.
     */
    enum class Type {
        @Json(name = "PDP")
        PRODUCT_DETAIL,

        @Json(name = "PLP")
        PRODUCT_LISTING,

        @Json(name = "DeepLink")
        DEEP_LINK
    }

    /**
     * Returns null when the field that the type needs is missing, for example type PRODUCT_DETAIL
     * with productId null; title is never read here.
     */
    fun toNavigationModel(): SearchNavigationModel? {
        return when (type) {
            Type.PRODUCT_DETAIL -> productId?.let {
                SearchNavigationModel.ProductDetail(
                    productId = it,
                    searchType = searchType
                )
            }
            Type.PRODUCT_LISTING ->
                listingParameter?.let {
                    SearchNavigationModel.ProductListing(
                        parameter = it,
                        searchType = searchType,
                        didYouMean = didYouMean
                    )
                }
            Type.DEEP_LINK -> url?.let {
                SearchNavigationModel.DeepLink(
                    url = it,
                    searchType = searchType
                )
            }
        }
    }

    companion object {
        /**
         * The when has no else branch, so adding a SearchNavigationModel subtype stops this from
         * compiling until a case is added.
         */
        fun fromNavigationModel(searchNavigationModel: SearchNavigationModel): SearchNavigationModelStorable {
            return when (searchNavigationModel) {
                is SearchNavigationModel.ProductDetail -> SearchNavigationModelStorable(
                    searchNavigationModel
                )
                is SearchNavigationModel.ProductListing -> SearchNavigationModelStorable(
                    searchNavigationModel
                )
                is SearchNavigationModel.DeepLink -> SearchNavigationModelStorable(
                    searchNavigationModel
                )
            }
        }
    }
}
