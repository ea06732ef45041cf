package com.raldeno.bagslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.ProductService
import kotlin.coroutines.cancellation.CancellationException

class ProductGenderRepository(
    val productService: ProductService = ApiClient.retrofit.create(ProductService::class.java)
) {
    /**
     * Any failure in the user lookup or the detail request, other than a cancellation, falls back
     * to the account's default gender instead of propagating.
     */
    suspend fun fetchProductGender(productId: String): GenderType {
        return try {
            val currentUser = accountRepo.user
            // A missing user or a null flag counts as not a return user.
            val isReturnUser = (currentUser?.isReturnUser == true)
            val product = productService.fetchProductDetail(
                productId = productId,
                isReturnUser = isReturnUser
            )
            val g = product.gender
            // Only a concrete gender is used; anything else falls back to the account's default
            if (g == GenderType.MAN || g == GenderType.WOMAN || g == GenderType.KID)
                g
            else
                accountRepo.gender
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            accountRepo.gender
        }
    }
}
