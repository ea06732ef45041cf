package com.raldeno.categoryslice.view

/**
 * The click of a default tab banner: hands the banner to the host's callback.
 */
internal class BannerClickAction(
    private val onClick: (BannerUiState) -> Unit,
    private val state: BannerUiState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(state)
    }
}
