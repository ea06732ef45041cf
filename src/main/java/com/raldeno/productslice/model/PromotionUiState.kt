/*
 * Sealed base for promotion entries, such as PromoCodeUiState.
 */
package com.raldeno.productslice.model

sealed class PromotionUiState
