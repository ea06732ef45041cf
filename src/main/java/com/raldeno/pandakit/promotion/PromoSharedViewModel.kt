/*
 * Exposes the campaign skin's gradient span style as a StateFlow, mapped from the repository's
 * skin flow and shared in the view model scope.
 */
package com.raldeno.pandakit.promotion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.CachedContentRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PromoSharedViewModel(
    repo: CachedContentRepository,
) : ViewModel() {
    /**
     * Subscribers see the default with spacing_XS padding until the first mapped value arrives.
     * Upstream collection keeps running for 5000 ms after the last subscriber leaves, so a
     * resubscription within that window reuses it.
     */
    val style: StateFlow<GradientSpanStyle> = repo.campaignSkinFlow.map {
        // A null skin falls back to spacing_XS horizontal padding.
        return@map it?.gradientSpanStyle ?: GradientSpanStyle(
            paddingHorizontal = dimen(id = R.dimen.spacing_XS),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = GradientSpanStyle(
            paddingHorizontal = dimen(id = R.dimen.spacing_XS),
        ),
    )
}
