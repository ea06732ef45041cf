/*
 * Builds and emits the content list for the product screen from the view model's loaded product
 * and side data. It first derives the basic info state and stores it in mutableBasicInfoState. It
 * then passes that state, together with the cross-sell, grid, similar, bundle, policy, spend level
 * and USP data, to productRepository for mapping.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.LiveDataScope
import com.raldeno.productslice.model.BasicInfoUiState
import com.raldeno.productslice.model.PDPUiModel

internal suspend fun LiveDataScope<List<PDPUiModel>>.emitProductContents(
    viewModel: ProductDetailViewModel,
    refreshProduct: Boolean
) {
    // When refreshProduct is false, nothing is emitted, so the LiveData keeps its previous list.
    if (!refreshProduct) {
        return
    }

    viewModel.productLiveData.value?.let { product ->
        val sizeSelectParameter = viewModel.sizeSelectParameter
        // Variants are used only when a merchant size variant is set and the list is non-empty.
        // Otherwise the value is null.
        val merchantSizeVariants =
            sizeSelectParameter?.variants.takeIf {
                viewModel.merchantSizeVariant != null && !it.isNullOrEmpty()
            }
        // The panel shows only if every such variant is single quantity. For example, two
        // single-quantity variants give true, and null variants give false.
        val showFreeSizePanel = merchantSizeVariants?.all { it.isSingleQuantity } ?: false
        val basicInfoUiState = BasicInfoUiState.fromProduct(
            product,
            viewModel.merchantSizeVariant,
            showFreeSizePanel,
            viewModel.shouldAutoSelectSize
        )

        viewModel.mutableBasicInfoState.value = basicInfoUiState

        // USP returns are shown unless returnRestriction says returns are unavailable. A null
        // restriction counts as available.
        val productContentList = viewModel.productRepository.mapToProductContentList(
            product,
            basicInfoUiState,
            viewModel.shouldAutoSelectSize,
            viewModel.merchantSizeVariant,
            viewModel.crossSellProducts ?: emptyList(),
            viewModel.gridItems,
            viewModel.similarProducts,
            viewModel.bundleProducts,
            viewModel.sortIndex,
            viewModel.tabTitles,
            viewModel.sizeSelectParameter?.variants?.size ?: 0,
            viewModel.fittingAndMeasurement,
            viewModel.policyConfig,
            viewModel.spendLevelRepository.spendLevel.value,
            viewModel.uspListFlow(product.returnRestriction?.isReturnAvailable != false)
        )
        emit(productContentList)
    }
}
