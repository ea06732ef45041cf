/*
 * Content-type function that gives every date item the same null type.
 */
package com.raldeno.orderslice.ui

internal object DateItemContentTypeNone : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = null
}
