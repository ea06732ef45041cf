/*
 * Sealed base for bag list rows, each with an optional tag; the constants are the tag values rows
 * pass in.
 */
package com.raldeno.bagslice.models

sealed class BagItemUIModel(
    open val tag : String?
){
    companion object{
        const val ITEM_EXPAND_ALL_TAG = "ITEM_EXPAND_ALL_TAG"
        const val ITEM_WITH_DIVIDER_TAG = "ITEM_WITH_DIVIDER_TAG"
        const val ITEM_WITHOUT_HEADER_TAG = "ITEM_WITHOUT_HEADER_TAG"
    }
}
