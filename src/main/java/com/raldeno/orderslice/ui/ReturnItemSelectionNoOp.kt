/*
 * Empty default action that ignores the call and returns Unit.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun noOp() = Unit
