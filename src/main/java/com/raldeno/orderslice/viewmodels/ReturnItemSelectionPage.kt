/*
 * Names the two pages of return item selection: ENTRANCE and SELECTION.
 */
package com.raldeno.orderslice.viewmodels

enum class ReturnItemSelectionPage {
    ENTRANCE, SELECTION
}
