package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.product.Product
import com.raldeno.productslice.ProductSlice
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private suspend fun ProductDetailViewModel.loadExtraInfo(product: Product): Job =
    coroutineScope {
        val type = ProductSlice.resolveGender(product)

        // Filtered product fetches start only for the data sources that are set.
        categoryDataSource?.let { launch { fetchFilteredProducts(it) } }
        similarDataSource?.let { launch { fetchFilteredProducts(it) } }

        launch { loadProductExtras(product, type) }
        launch { loadBrandZone(type) }
        launch { loadAdditionalContent() }
        launch { loadPolicyConfig() }
    }
