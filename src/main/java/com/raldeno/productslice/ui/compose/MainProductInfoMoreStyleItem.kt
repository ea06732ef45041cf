/*
 * Draws one more-style thumbnail for each lazy list index from a fixed list of models. The model
 * is looked up by index, and its image is cropped into a 36 by 48 dp box. Clicks pass that model
 * and its index to the shared callback.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.automation.ProductDetailContentDescription

internal class MainProductInfoMoreStyleItem(
    private val models: List<ProductItemUiModel>,
    private val onItemClick: (ProductItemUiModel, Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.MoreStyleItem(index: Int) {
        // An index past the end of the list draws nothing, so it does not throw.
        val model = models.getOrNull(index) ?: return

        GlideAsyncImage(
            model = model.imageUrl,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(36.dp, 48.dp)
                .clickNoIndication(
                    onClick = MainProductInfoMoreStyleClick(onItemClick, model, index),
                )
                .setContentDesc(ProductDetailContentDescription.IV_MORE_STYLE_COVER.withIndex(index + 1)),
        )
    }
}
