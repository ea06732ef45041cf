package com.raldeno.appkit.ui.viewpager.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Fades the pages beside the current one: a page one whole page away shows at [minAlpha].
 */
class AlphaPageTransformer(private val minAlpha: Float = 0.5f) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f - (1f - minAlpha) * abs(position).coerceAtMost(1f)
    }
}
