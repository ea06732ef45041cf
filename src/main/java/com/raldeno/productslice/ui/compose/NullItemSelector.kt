/*
 * Selector function that ignores its argument and always returns null.
 */
package com.raldeno.productslice.ui.compose

internal val NullItemSelector: (Any?) -> Nothing? = { null }
