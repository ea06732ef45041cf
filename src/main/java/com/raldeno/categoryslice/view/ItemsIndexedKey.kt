/*
 * Index-to-key function that reads items[index] but always returns a null key.
 */
package com.raldeno.categoryslice.view

private class ItemsIndexedKey(
    private val items: List<BannerUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
