/*
 * Applies a non-null-returning function to the list element at a given index.
 */
package com.raldeno.productslice.ui.compose

internal class ItemAtIndex(
    private val function: (Any?) -> Any,
    private val list: List<Any?>
) {
    fun getItemAt(index: Int) = function(list[index])
}
