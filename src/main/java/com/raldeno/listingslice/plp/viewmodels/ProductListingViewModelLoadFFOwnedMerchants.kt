/*
 * Delegates to the repository's fetchFFOwnedMerchants and returns its merchant list.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appservice.merchant.Merchant

internal suspend fun ProductListingViewModel.loadFFOwnedMerchants(): List<Merchant> =
    productListingRepository.fetchFFOwnedMerchants()
