/*
 * Holds the product list that ArticleDataUiModel shows in its banner.
 */
package com.raldeno.discoveryslice.detail.data

import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class NewSTLBannerUiState(val list: List<ProductItemUiModel>)
