/*
 * Publishes the given list of tier models as LiveData after filling each item's threshold from its
 * card, and derives layout values from it. benefitMargin is summed once from fixed spacing
 * dimensions, and the view model subtracts it from the screen width on first use to size benefit
 * rows.
 */
package com.raldeno.loyaltyslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.models.AllTiersModel
import com.raldeno.loyaltyslice.models.BaseCard
import com.raldeno.pandakit.utils.isChineseLanguage

private val spacingM = dimen(R.dimen.spacing_M)
private val spacingXXS = dimen(R.dimen.spacing_XXS)
private val lineWidth = 10.dp2px
/**
 * Adds up to five spacing_M, two spacing_XXS and 10dp converted to pixels, and is evaluated once
 * when the file's top-level properties load.
 */
internal val benefitMargin =
    spacingM * 2 + spacingXXS * 2 + lineWidth + spacingM + spacingM * 2

class AllTiersViewModel(
    val currentTierIndex: Int,
    list: List<AllTiersModel>
) : ViewModel() {

    private val mutableTiers: MutableLiveData<List<AllTiersModel>> = MutableLiveData()
    val tiers: LiveData<List<AllTiersModel>> = mutableTiers

    /**
     * Three columns when isChineseLanguage() is true, otherwise one; checked again on every read.
     */
    val spanCount
        get() = if (isChineseLanguage()) 3 else 1

    /**
     * Computed on first read only, so a later change in screen width isn't picked up; toInt()
     * drops any fractional part.
     */
    val benefitWidth: Int by lazy {
        (screenWidth() - benefitMargin).toInt()
    }

    init {
        // Writes the card description into the caller's own items as their threshold before publishing them. Tiers with no
        // matching card get null.
        list.forEach {
            val card = BaseCard.getInstance(it.tier)
            it.threshold = card?.getCardDesc()
        }

        mutableTiers.value = list
    }
}
