/*
 * Delegates straight to the view model's category repository and passes through whatever
 * collection or null it returns.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.appservice.category.Category

/**
 * Obtain [Category] from repository.
 */
internal suspend fun fetchDefaultCategories(
    model: CategoryPageViewModel
): Collection<Category>? {
    return model.categoryRepo.fetchCategories()
}
