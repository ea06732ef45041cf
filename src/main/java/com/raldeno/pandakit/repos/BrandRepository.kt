/*
 * Loads brand data through a BrandService, keeping the full brand page in a MemoryCache slot and a
 * global id-to-brand map, both refreshed by fetchAllBrands; the gender and menu lookups call the
 * service directly and use neither.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.cache.MemoryCacheDelegate
import com.raldeno.appservice.brand.Brand
import com.raldeno.appservice.brand.BrandPage
import com.raldeno.appservice.brand.BrandService
import com.raldeno.appservice.brand.MenusBrands
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.models.GenderFilter
import com.raldeno.appservice.models.GenderType

/**
 * Cleared before each network fetch of all brands and refilled from the new page by id, so it
 * stays null if that fetch throws or the page has no brands.
 */
var brandMap: Map<String, Brand>? = null
private val brandPageDelegate = MemoryCacheDelegate<BrandPage>()
var MemoryCache.brandPage: BrandPage? by brandPageDelegate


class BrandRepository(
    private val brandService: BrandService = ApiClient.retrofit.create(BrandService::class.java)
) {
    suspend fun fetchAllBrands(byPassCache: Boolean = false): BrandPage {
        if (!byPassCache) MemoryCache.brandPage?.let { return it }

        brandMap = null
        val brandPage = brandService.fetchBrands()
        brandPage.also { MemoryCache.brandPage = it }
        brandMap = brandPage.brands?.associateBy { it.id }
        return brandPage
    }


    suspend fun fetchBrandsByGender(
        genderType: GenderType,
        isExclusive: Boolean,
        includeProducts: Boolean
    ): BrandPage {
        // Asks for up to 100 brands in a single page.
        return brandService.fetchBrands(
            pageSize = 100,
            gender = GenderFilter(genderType),
            isExclusive = isExclusive,
            includeProducts = includeProducts
        )
    }


    suspend fun fetchMenuBrands(): MenusBrands {
        return brandService.fetchMenusBrands()
    }
}
