package com.raldeno.appservice.wishlist

import com.raldeno.appservice.common.Fields
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * These paths are const so they can appear in annotations. Each one feeds both the HTTP method and
 * the X-Api-Endpoint header, so the header carries the template with its placeholders, not the
 * expanded ids. Retrofit leaves out a query parameter whose argument is null, so the null defaults
 * in fetchWishList send no filter.
 */
internal const val WISH_LIST_BY_ID_PATH = "v1/wishlists/{id}"
internal const val WISH_LIST_ITEMS_PATH = "v1/wishlists/{id}/items"
internal const val WISH_LIST_ITEM_PATH = "v1/wishlists/{id}/items/{item-id}"

/**
 * Service responsible for API wish lists calls.
 */
interface WishListService {

    /**
     * Fetches the given [wishListId].
     *
     * @param wishListId The wish list ID.
     * @param category Restrict items of a wish list to those belonging to a category. The value
     * is the breadcrumb id for the identification of the category.
     * @param brand Restrict items of a wish list to those belonging to a brand. The value
     * is the id for the identification of the brand.
     * @param inclusive Exclude items of a wish list that satisfies other filters.
     * @param fields A list of comma-separated select fields which will be included in the
     * response.
     *
     * @return The matching [WishList].
     *
     * @throws IOException request failed due to network issues.
     * @throws HttpException request failed due to service error.
     */
    @Headers("X-Api-Endpoint: $WISH_LIST_BY_ID_PATH")
    @GET(WISH_LIST_BY_ID_PATH)
    suspend fun fetchWishList(
        @Path("id") wishListId: String,
        @Query("category") category: String? = null,
        @Query("brand") brand: String? = null,
        @Query("inclusive") inclusive: String? = null,
        @Query("fields") fields: Fields = Fields.FULL,
    ): WishList

    /**
     * Deletes the given [itemId].
     *
     * @param wishListId The wish list ID.
     * @param itemId The wish list item ID.
     *
     * @throws IOException request failed due to network issues.
     * @throws HttpException request failed due to service error.
     */
    @Headers("X-Api-Endpoint: $WISH_LIST_ITEM_PATH")
    @DELETE(WISH_LIST_ITEM_PATH)
    suspend fun deleteWishListItem(
        @Path("id") wishListId: String,
        @Path("item-id") itemId: String,
    )

    /**
     * Updates the wish list item with [wishListId] and [itemId] matching parameters.
     *
     * @param wishListId The wish list ID.
     * @param itemId The wish list item ID.
     * @param itemUpdate [WishListItemUpdateRequest] containing the update requests.
     *
     * @throws IOException request failed due to network issues.
     * @throws HttpException request failed due to service error.
     */
    @Headers("X-Api-Endpoint: $WISH_LIST_ITEM_PATH")
    @PUT(WISH_LIST_ITEM_PATH)
    suspend fun updateWishListItem(
        @Path("id") wishListId: String,
        @Path("item-id") itemId: String,
        @Body itemUpdate: WishListItemUpdateRequest,
    )

    /**
     * Adds the wish list item to a given [wishListId].
     *
     * @param wishListId The wish list ID.
     * @param itemAdd [WishListItemAddRequest] containing the required fields to add the item.
     * @param imageSize Size of the product image.
     *
     * @return The added [WishList.Item].
     *
     * @throws IOException request failed due to network issues.
     * @throws HttpException request failed due to service error.
     */
    @Headers("X-Api-Endpoint: $WISH_LIST_ITEMS_PATH")
    @POST(WISH_LIST_ITEMS_PATH)
    suspend fun addWishListItem(
        @Path("id") wishListId: String,
        @Body itemAdd: WishListItemAddRequest,
        @Query("image-sizes") imageSize: String? = null,
    ): WishList.Item
}
