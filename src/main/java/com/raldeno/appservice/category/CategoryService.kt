/*
 * Retrofit endpoint for all categories: a GET to CATEGORY_ALL_PATH carrying an X-Api-Type header,
 * with the response decoded into a list of Category.
 */
package com.raldeno.appservice.category

import retrofit2.http.GET
import retrofit2.http.Headers

const val CATEGORY_ALL_PATH = "v1/categories"

interface CategoryService {

    @GET(CATEGORY_ALL_PATH)
    @Headers("X-Api-Type: ECOMMERCE")
    suspend fun fetchCategories(): List<Category>
}
