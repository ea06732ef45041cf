/*
 * Contract for handling a tap on a landing banner item at its position.
 */
package com.raldeno.campaign.dynamiclandingpage.viewmodels

import com.raldeno.campaign.dynamiclandingpage.models.DLPBannerItem

interface DynamicLandingAction {
    fun onBannerItemClick(item: DLPBannerItem, position: Int)
}
