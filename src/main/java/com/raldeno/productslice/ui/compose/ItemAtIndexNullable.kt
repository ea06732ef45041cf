/*
 * Same index lookup as ItemAtIndex, but the mapping function may return null.
 */
package com.raldeno.productslice.ui.compose

internal class ItemAtIndexNullable(
    private val function: (Any?) -> Any?,
    private val list: List<Any?>
) {
    fun getItemAt(index: Int) = function(list[index])
}
