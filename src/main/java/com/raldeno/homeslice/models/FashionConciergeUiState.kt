/*
 * Holds the display state of a FashionConcierge block: the parsed model's title and media plus a
 * deep link and gender supplied by the caller through create. moreItem is computed once at
 * construction from this state. ribbonType and cacheKey are recomputed on each read from the
 * current account user and userId. resultState is assigned from outside.
 */
package com.raldeno.homeslice.models

import androidx.compose.runtime.State
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.utils.userId

data class FashionConciergeUiState(
    override val title: String?,
    val deepLink: String,
    val boxMedia: BWMedia? = null,
    val selectorMedia: BWMedia? = null,
    val genderType: GenderType? = null,
) : ExclusiveZoneItemUiState(title) {

    /**
     * This is declared in the class body, so the data class equals, hashCode and copy ignore it.
     */
    var resultState: State<Result<List<SpotlightItem>>>? = null

    val moreItem: MoreItem? = MoreItem.fromUiState(this)
    val ribbonType: RibbonType
        get() = RibbonType.fromTier(accountRepo.user?.tier)

    /**
     * With genderType null and title "Picks", this gives "ExclusiveZone:FashionConcierge:null:"
     * followed by the userId and ":Picks".
     */
    val cacheKey: String
        get() = "ExclusiveZone:FashionConcierge:$genderType:$userId:$title"

    override fun toString(): String {
        return "FashionConciergeUiState(title=$title, deepLink=$deepLink, boxMedia=$boxMedia, selectorMedia=$selectorMedia, genderType=$genderType)"
    }

    companion object {
        fun create(item: FashionConcierge, deepLink: String, genderType: GenderType?): FashionConciergeUiState {
            return FashionConciergeUiState(item.title, deepLink, item.boxMedia, item.selectorMedia, genderType)
        }
    }
}
