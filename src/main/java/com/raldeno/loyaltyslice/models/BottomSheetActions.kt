package com.raldeno.loyaltyslice.models

import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a bottom sheet notify its owner of user actions, e.g. an event item being clicked.
 */
interface BottomSheetActions {
    fun openUrl(url: String)
    fun onEventItemClicked(item: EventItemModel, pos: Int)
    fun onBrandClicked(brandId: String, brandName: String, position: Int)
    fun onPartnerItemClicked(item: PartnerItemModel, pos: Int)
    fun onRecyclerViewAttached(rv: RecyclerView)
    fun onRecyclerViewDetached(rv: RecyclerView)
    fun isFavoriteBrand(brandId: String): Boolean
    /**
     * Default no-ops, so implementers without brand list expansion or favorite editing may leave
     * these out.
     */
    fun toggleBrandListExpand() {}
    fun modifyFavoriteBrand(brandId: String) {}
}
