/*
 * Builds text styles by merging each NimbusFontSize value's style with nimbusBoldStyle; only S is
 * visible outside the object.
 */
package com.raldeno.appkit.ui.compose

object NimbusStyle {
    val S = NimbusFontSize.S.style.merge(nimbusBoldStyle)
    private val M = NimbusFontSize.M.style.merge(nimbusBoldStyle)
    private val L = NimbusFontSize.L.style.merge(nimbusBoldStyle)
    private val XL = NimbusFontSize.XL.style.merge(nimbusBoldStyle)
    private val XXL = NimbusFontSize.XXL.style.merge(nimbusBoldStyle)
}
