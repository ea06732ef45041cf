/*
 * Declares the Retrofit endpoints for one bag: fetching the whole bag, its item count or selected
 * items, and adding, updating and deleting items. Each suspend function maps an HTTP method to one
 * of the path templates from BagServiceKt. Its @Headers annotation repeats that same template as
 * an X-Api-Endpoint header, so the header carries the unexpanded path and not the real ids.
 * Retrofit leaves query parameters whose value is null out of the URL.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.Fields
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BagService {

    /**
     * fields defaults to FULL and isReturnUser to false, so both are sent even when the caller
     * passes nothing.
     */
    @Headers("X-Api-Endpoint: $BAG_PATH")
    @GET(BAG_PATH)
    suspend fun fetchBag(
        @Path(value = "id") bagId: String,
        @Query("inclusive") inclusive: String? = null,
        @Query("image-sizes") imageSize: String? = null,
        @Query(value = "is-return-user") isReturnUser: Boolean = false,
        @Query(value = "fields") fields: Fields = Fields.FULL,
    ): Bag

    @DELETE("$BAG_ITEM_PATH")
    @Headers("X-Api-Endpoint: $BAG_ITEM_PATH")
    suspend fun removeBagItem(
        @Path(value = "id") bagId: String,
        @Path(value = "item-id") itemId: String,
    )

    /**
     * All item ids travel as one query string, which the caller must build.
     */
    @DELETE("$BAG_ITEMS_PATH")
    @Headers("X-Api-Endpoint: $BAG_ITEMS_PATH")
    suspend fun removeBagItems(
        @Path("id") bagId: String,
        @Query("items-id") itemIds: String
    )

    @Headers("X-Api-Endpoint: $BAG_ITEMS_PATH")
    @POST(BAG_ITEMS_PATH)
    suspend fun addBagItem(
        @Path("id") bagId: String,
        @Body itemAdd: BagItemAddRequest,
        @Query("inclusive") inclusive: String? = null,
        @Query("image-sizes") imageSize: String? = null,
    ): Bag.Item

    /**
     * Returns the whole Bag, while addBagItem returns only the added Bag.Item.
     */
    @Headers("X-Api-Endpoint: $BAG_ITEM_PATH")
    @PATCH(BAG_ITEM_PATH)
    suspend fun updateBagItem(
        @Path("id") bagId: String,
        @Path("item-id") itemId: String,
        @Body itemUpdate: BagItemUpdateRequest,
        @Query("inclusive") inclusive: String? = null,
        @Query("image-sizes") imageSize: String? = null,
        @Query("is-return-user") isReturnUser: Boolean = false,
    ): Bag

    @GET(BAG_ITEM_COUNT_PATH)
    @Headers("X-Api-Endpoint: $BAG_ITEM_COUNT_PATH")
    suspend fun fetchBagItemCount(@Path(value = "id") bagId: String): Bag.Count

    @Headers("X-Api-Endpoint: $BAG_ITEMS_PATH")
    @GET(BAG_ITEMS_PATH)
    suspend fun fetchBagItem(
        @Path("id") bagId: String,
        @Query("item-ids") itemIds: String,
        @Query("is-return-user") isReturnUser: Boolean = false,
        @Query("inclusive") inclusive: String? = null,
        @Query("image-sizes") imageSize: String? = null,
    ): Bag
}
