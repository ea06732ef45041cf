/*
 * Fetches categories from a CategoryService and caches them in MemoryCache as a CategoryList keyed
 * by id; later calls return the cached values unless byPassCache is set.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.cache.MemoryCacheDelegate
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.category.CategoryService
import com.raldeno.appservice.common.ApiClient

private val categoriesDelegate = MemoryCacheDelegate<CategoryList>()
var MemoryCache.categories: CategoryList? by categoriesDelegate


class CategoryRepository(
        private val categoryService: CategoryService =
                ApiClient.retrofit.create(CategoryService::class.java)
) {
    suspend fun fetchCategories(byPassCache: Boolean = false): Collection<Category>? {

        if (!byPassCache) MemoryCache.categories?.let { return it.map.values }

        // The slot is cleared first, so if the fetch throws, no earlier list stays cached.
        MemoryCache.categories = null
        return categoryService.fetchCategories().also {
            MemoryCache.categories = CategoryList(
                    map = it.associateBy { category -> category.id }
            )
        }
    }
}
