/*
 * Top-level promotion detail state: an ordered list of promotion groups.
 */
package com.raldeno.productslice.model

data class PromotionDetailUiState(
    val groupList: List<PromotionGroupUiState>
)
