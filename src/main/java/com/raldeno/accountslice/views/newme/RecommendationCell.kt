/*
 * Draws one recommended-product cell and the title row placed above recommendations. The product
 * cell layers the product card and its grid dividers in a single Box. The title cell is a fixed
 * 54dp row holding one tagged text. Both use the shared fillBg background.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.VerticalDivider
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.recommendation.ProductDetail

import kotlinx.coroutines.flow.Flow

@Composable
fun RecommendationCell(
    index: Int,
    product: ProductDetail?,
    onClick: (ProductDetail) -> Unit,
    wishlistFlow: Flow<Set<String>>,
    promoStyle: () -> GradientSpanStyle,
    updateItemInWishList: (isSaved: Boolean, product: ProductDetail) -> Unit
) {
    // IntrinsicSize.Min sizes the Box to the card's minimum intrinsic height, so the dividers
    // align to the card's edges instead of to however much height is available.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .background(fillBg),
        contentAlignment = Alignment.TopStart
    ) {
        // When the product or its uiModel is null, no card is drawn, but the dividers below still
        // are, so the cell keeps its grid lines. The card's click and wishlist callbacks are
        // wrapped so that they return the full ProductDetail, not the ui model.
        product?.uiModel?.let { uiModel ->
            ProductCard(
                uiModel,
                wishlistFlow,
                promoStyle,
                { onClick(product) },
                { isSaved ->
                    updateItemInWishList(isSaved, product)
                },
            )
        }

        // Only cells in even positions draw the divider on their trailing edge
        if (index % 2 == 0) {
            // For example, index 3 gives 3 % 2 == 1, so it gets no vertical divider, and a
            // negative odd index gives -1 and is skipped too.
            VerticalDivider(modifier = Modifier.align(Alignment.CenterEnd))
        }
        // Every cell draws a bottom divider. Both dividers come after the card in the Box, so they
        // are drawn on top of it.
        HorizontalDivider(modifier = Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun RecommendationTitleCell(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .background(fillBg),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description tags this text so automation can find the title.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS)
                .setContentDesc(AccountContentDescription.TV_RECOMMEND_TITLE.value),
            textAlign = TextAlign.Start,
            style = textStyle.title,
        )
    }
}
