package com.raldeno.loyaltyslice.models

/**
 * UI callbacks of the spend level (tier) card; the colour is passed as an Int.
 */
interface AccessTierActions {
    fun updateTierData()
    fun onGrowthDetailClick()
    fun onTierColorChanged(color: Int)
    fun onAccessVideoClick()
    fun getNextScrollingTips()
}
