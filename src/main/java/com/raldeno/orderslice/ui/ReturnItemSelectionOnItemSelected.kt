/*
 * Default item-selection callback that ignores the given item id.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun onItemSelected(itemId: String) = Unit
