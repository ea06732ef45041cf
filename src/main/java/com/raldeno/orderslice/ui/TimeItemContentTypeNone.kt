/*
 * Content-type function that gives every time-slot item the same null type.
 */
package com.raldeno.orderslice.ui

internal object TimeItemContentTypeNone : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = null
}
