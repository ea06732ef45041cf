/*
 * Renders a promo tip as a composable, pairing the tip's title and subtitle with the gradient
 * style held by the shared promo view model. The style is collected with
 * collectAsStateWithLifecycle, so each newly emitted style recomposes PromoTipView.
 */
package com.raldeno.bagslice.fragments

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.bagslice.models.PromoTip
import com.raldeno.bagslice.views.PromoTipView

internal class PromoTipSlot(
    private val bagFragment: BagFragment,
    private val promoTip: PromoTip
) {
    @Composable
    fun PromoTipContent() {
        val gradientSpanStyle =
            bagFragment.promoSharedViewModel.style.collectAsStateWithLifecycle()
        PromoTipView(
            title = promoTip.title,
            subTitle = promoTip.subTitle,
            style = gradientSpanStyle.value
        )
    }
}
