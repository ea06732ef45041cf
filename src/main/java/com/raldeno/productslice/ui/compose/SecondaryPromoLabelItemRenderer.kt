/*
 * Draws one promo label string as text over a fill6 rounded background with horizontal padding,
 * and gives it a content description derived from its index.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.productslice.automation.ProductDetailContentDescription

/**
 * Holds the label list; renderItem reads items[index], so callers must pass indices within its
 * bounds.
 */
class SecondaryPromoLabelItemRenderer(
    private val items: List<String>
) {
    @Composable
    fun renderItem(lazyItemScope: LazyItemScope, index: Int) {
        // Background is applied before padding, so the fill extends under the horizontal padding;
        // the 22sp line height is merged into the label text style.
        Text(
            text = items[index],
            modifier = Modifier
                .background(
                    color = fill6,
                    shape = RoundedCornerShape(2.dp)
                )
                .padding(horizontal = spacing_XS_PLUS)
                .setContentDesc(
                    ProductDetailContentDescription.TV_SECONDARY_PROMO_LABEL.withIndex(index)
                ),
            style = textStyle.label.mergeLineHeightStyle(22.sp)
        )
    }
}
