package com.raldeno.bagslice.models

data class BagUIModel(
    val bagItems: List<BagItemUIModel>,
    val merchantGroupHeader: Map<String, MerchantGroupHeader?>,
    val summary: SummaryUIModel,
    val unavailableItemGroupHeader: Map<String?, UnavailableItemGroupHeader>,
){
    /**
     * This is computed once at construction and is true if any row is EmptyUiState.
     */
    val emptyStatePresent = bagItems.any { it is EmptyUiState }
}
