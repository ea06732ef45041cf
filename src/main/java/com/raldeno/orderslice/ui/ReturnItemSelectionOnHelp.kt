/*
 * Default help action with no effect; @JvmSynthetic hides it from Java callers.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun onHelp() = Unit
