/*
 * Declares Retrofit suspend calls that load product data. Each call fills its {id} path from the
 * constants in ProductServiceKt. All but the batch call add an X-Api-Endpoint header that holds
 * the path template with {id} left unfilled. Retrofit drops null query arguments from the URL.
 */
package com.raldeno.appservice.product

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductService {

    /**
     * The Boolean parameters default to false, so they are always sent (for example
     * is-return-user=false), unlike the nullable parameters.
     */
    @Headers("X-Api-Endpoint: $PRODUCT_DETAIL_PATH")
    @GET(PRODUCT_DETAIL_PATH)
    suspend fun fetchProductDetail(
        @Path("id") productId: String,
        @Query("image-sizes") imageSize: String? = null,
        @Query("inclusive") inclusive: String? = null,
        @Query("is-return-user") isReturnUser: Boolean = false,
        @Query("merchant-id") merchantIds: String? = null,
        @Query("context-merchant-id") contextMerchantId: String? = null,
        @Query("hide-compose-percent") hideComposePercent: Boolean = false,
        @Query("preferred-merchant-strategy") preferredMerchantStrategy: PreferredMerchantStrategy? = null
    ): Product

    /**
     * Only this call also sends X-Api-Type: ECOMMERCE.
     */
    @Headers("X-Api-Type: ECOMMERCE", "X-Api-Endpoint: $PRODUCT_FITTING_PATH")
    @GET(PRODUCT_FITTING_PATH)
    suspend fun fetchProductFittings(@Path("id") productId: String): List<Fitting>

    /**
     * Joining the constants gives the same header text as the template form used elsewhere, and an
     * annotation needs that constant value.
     */
    @Headers("X-Api-Endpoint" + ": " + PRODUCT_MEASUREMENTS_PATH)
    @GET(PRODUCT_MEASUREMENTS_PATH)
    suspend fun fetchProductMeasurements(@Path("id") productId: String): List<VariantMeasurement>

    @Headers("X-Api-Endpoint: $PRODUCT_SIZE_GUIDE_PATH")
    @GET(PRODUCT_SIZE_GUIDE_PATH)
    suspend fun fetchProductSizeGuides(@Path("id") productId: String): List<SizeGuide>

    /**
     * This query key is camelCase imageSizes, not the image-sizes used by the other calls.
     */
    @Headers("X-Api-Endpoint: $PRODUCT_OUTFITS_PATH")
    @GET(PRODUCT_OUTFITS_PATH)
    suspend fun fetchProductOutfits(
        @Path("id") productId: String,
        @Query("imageSizes") imageSizes: String? = null
    ): List<Outfit>

    /**
     * No endpoint header is sent here, and ids is a single string, so the caller must join several
     * ids itself.
     */
    @GET(BATCH_PRODUCTS_PATH)
    suspend fun fetchBatchProducts(
        @Query("ids") ids: String,
        @Query("image-sizes") imageSize: String? = null
    ): List<ProductSummary>
}
