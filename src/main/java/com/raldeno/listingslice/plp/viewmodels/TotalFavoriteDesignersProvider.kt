/*
 * Each call reads the view model's current gender at that moment and returns that gender's brands
 * from the filter repository as a set, so duplicates are dropped.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.listingslice.filter.repos.FilterRepository

internal class TotalFavoriteDesignersProvider(
    private val repository: FilterRepository, private val model: ProductListingViewModel
) : () -> Set<String> {

    override fun invoke(): Set<String> {
        return repository.getBrandsByGender(model.currentGender).toSet()
    }
}
