/*
 * Starts the extra product loads in parallel as children of one coroutine scope: cross-sell and
 * similar loads only when their data sources exist, and bundle, billboard, outfit and policy
 * config loads every time.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.product.Product
import com.raldeno.productslice.ProductSlice
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun ProductDetailViewModel.loadExtraInfo(product: Product): Job =
    coroutineScope {
        val type = ProductSlice.resolveGender(product)

        categoryDataSource?.let { launch { loadCrossSellProducts(this@loadExtraInfo, it) } }
        similarDataSource?.let { launch { loadSimilarProducts(this@loadExtraInfo, it) } }

        launch { loadBundleProducts(this@loadExtraInfo, product, type) }
        launch { loadBillboardInfo(this@loadExtraInfo, type) }
        launch { loadOutfitInfo(this@loadExtraInfo) }
        launch { loadPolicyConfig() }
    }
