/*
 * Holds the exclusive zone widget state and, being getters, recomputes its derived values from
 * items, account and tier lookups on every read.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.userId

data class ExclusiveZoneUiState(
    val subTitle: String? = null,
    val items: List<ExclusiveZoneItemUiState>? = null,
    val genderType: GenderType? = null,
) : HomeWidget(null) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var tierId: Int? = null

    /**
     * Null when items is null; an entry is null when that concierge item has no result state.
     */
    val conciergeResults: List<Result<List<SpotlightItem>>?>?
        get() = items?.filterIsInstance<FashionConciergeUiState>()?.map { it.resultState?.value }

    /**
     * A null item count renders as the text null, so three items give a key ending in :3 and no
     * items list one ending in :null.
     */
    val cacheKey: String
        get() = "ExclusiveZone:$genderType:$userId:${items?.size}"

    val titles: List<String>
        get() = items?.mapNotNull { it.title } ?: emptyList()

    val userTier: Int?
        get() = UserTierInfo.get()?.accessPOSResId

    /**
     * Uses the personalized title when the current user has a name, otherwise the guest title.
     */
    val localizedTitle: String
        get() = accountRepo.user?.name?.let {
            localizedString(R.string.home_homepage_exclusivezone_title, it)
        } ?: localizedString(R.string.home_homepage_exclusivezone_title_guest)
}
