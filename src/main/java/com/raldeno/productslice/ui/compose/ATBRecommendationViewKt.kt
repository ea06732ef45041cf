/*
 * Renders a recommendation panel with a title bar and close icon, a three-column scrolling grid of
 * product cards, and a bottom bar with two buttons. ATBRecommendationView stacks the three parts
 * in a Column, and the grid takes whatever height the two bars leave. User actions leave only
 * through callbacks: closing passes an ATBRecommendationCloseType that names the control used, a
 * card click passes the item with its list index, and the bag button calls openBagAction. The
 * grid's remembered LazyGridState is shared with ImpressionHelperItem, so the indexes of visible
 * cards are reported to ProductDetailFragmentAspect.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.size.ATBRecommendationItem
import com.raldeno.pandakit.utils.ImpressionHelperItem
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.ATBRecommendationCloseType
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.automation.ATBRecommendationContentDescription
import com.raldeno.productslice.model.ATBRecommendationUiState

/**
 * Side of the square image slot at the top of each card.
 */
private val IMAGE_SIZE = 80.dp
/**
 * Height of the gradient strip laid over the bottom of the grid.
 */
private val MASK_HEIGHT = 40.dp
/**
 * Line height merged into every card text style, so the brand, price and struck-through price rows
 * each take the same vertical space.
 */
private val TEXT_LINE_HEIGHT = 18.sp

@Composable
internal fun RecommendationItemView(
    item: ATBRecommendationItem,
    onClick: () -> Unit
) {
    // The fixed 150dp height keeps cards the same size whether or not the original-price row is
    // shown. clickNoIndication comes before padding, so the clickable area also covers the
    // padding.
    Column(
        modifier = Modifier
            .height(150.dp)
            .clickNoIndication {
                onClick()
            }
            .padding(bottom = spacing_S)
            .padding(horizontal = spacing_XS_PLUS),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(IMAGE_SIZE)
                .background(fill6)
        ) {
            // The image fills the fixed square and carries its own fillBg background under the
            // loaded picture.
            GlideAsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .background(fillBg)
                    .setContentDesc(ATBRecommendationContentDescription.IV_PRODUCT.value),
                model = item.imageUrl
            )
        }

        HorizontalSpacer(spacing_XXS)

        // One line with an ellipsis, so a long brand such as the preview's repeated names is cut
        // rather than wrapping and growing the card.
        Text(
            text = item.brandName,
            modifier = Modifier
                .setContentDesc(ATBRecommendationContentDescription.TV_BRAND_NAME.value),
            textAlign = TextAlign.Center,
            style = LatinStyle.XS_Bold.mergeLineHeightStyle(lineHeight = TEXT_LINE_HEIGHT),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The price colour comes from the item, so the caller chooses how each price is
        // highlighted.
        Text(
            text = item.price,
            modifier = Modifier
                .setContentDesc(ATBRecommendationContentDescription.TV_PRICE_NORMAL.value),
            color = item.priceColor,
            style = LatinStyle.XS.mergeLineHeightStyle(lineHeight = TEXT_LINE_HEIGHT),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Copying to a local val lets the null check below smart-cast it to a non-null String for
        // Text.
        val originalPrice = item.originalPrice
        if (originalPrice != null) {
            // Shown only when an original price exists, struck through in the secondary text
            // colour; without it the card has two text rows and the fixed height leaves the rest
            // empty.
            Text(
                text = originalPrice,
                modifier = Modifier
                    .setContentDesc(ATBRecommendationContentDescription.TV_PRICE_DELETED.value),
                color = text2,
                style = LatinStyle.XS.mergeLineHeightStyle(lineHeight = TEXT_LINE_HEIGHT),
                textDecoration = TextDecoration.LineThrough,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

}

@Composable
private fun TitleBar(
    closeAction: (ATBRecommendationCloseType) -> Unit
) {
    // The title gets weight(1f), so it takes all width not used by the spacer and icon, which
    // keeps the close icon at the end of the row.
    Row(
        modifier = Modifier
            .padding(spacing_M),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .weight(1f)
                .setContentDesc(PandaKitContentDescription.TV_TITLE.value),
            text = stringResource(R.string.pandakit_pdp_atb_recommend_title),
            style = textStyle.M,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        VerticalSpacer(spacing_S)
        // Tapping the icon closes with CLICK_CLOSE, which keeps it apart from the continue
        // button's CTA_BUTTON close.
        Icon(
            modifier = Modifier
                .size(icon_Size_XS)
                .setContentDesc(ContentDescription.NAV_CLOSE.lowerName)
                .clickNoIndication {
                    closeAction(ATBRecommendationCloseType.CLICK_CLOSE)
                },
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "",
            tint = fill1
        )
    }
}

@Composable
private fun BottomBar(
    closeAction: (ATBRecommendationCloseType) -> Unit,
    openBagAction: () -> Unit
) {
    // Both buttons have weight(1f), so they split the row equally after the spacedBy gap.
    Row(
        modifier = Modifier
            .padding(spacing_S_PLUS, spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_S)
    ) {
        // The continue button does not navigate. It closes the panel through closeAction and tags
        // the close as CTA_BUTTON.
        PrimaryButton(
            modifier = Modifier
                .weight(1f)
                .setContentDesc(ATBRecommendationContentDescription.BTN_CONTINUE_BROWSE.value),
            text = stringResource(R.string.pandakit_pdp_atb_recommend_cta_continue),
            onClick = { closeAction(ATBRecommendationCloseType.CTA_BUTTON) }
        )
        // The bag button only calls openBagAction and passes no close type; any dismissal is left
        // to the caller.
        SecondaryButton(
            modifier = Modifier
                .weight(1f)
                .setContentDesc(ATBRecommendationContentDescription.BTN_BROWSE_BAG.value),
            text = stringResource(R.string.pandakit_pdp_atb_recommend_cta_shoppingbag),
            onClick = { openBagAction() }
        )
    }
}

@Composable
private fun GridContent(
    modifier: Modifier,
    list: List<ATBRecommendationItem>,
    itemClickAction: (ATBRecommendationItem, Int) -> Unit
) {
    // Box draws its children in order, so the gradient mask added after the grid is drawn over the
    // grid's bottom edge.
    Box(modifier.fillMaxWidth()) {
        // Remembered across recompositions and passed to both ImpressionHelperItem and the grid,
        // so impression tracking reads the same scroll position the user sees.
        val state = rememberLazyGridState()
        // The converter returns index from its receiver scope, so the impression callback gets a
        // List<Int> of positions, which goes straight to analytics.
        ImpressionHelperItem(
            listState = state,
            converter = { index },
        ) {
            analytics_onRecommendationImpressed(it)
        }

        // Fixed three columns: items fill rows left to right, so six items make two full rows and
        // a seventh starts a third.
        LazyVerticalGrid(
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS)
                .setContentDesc(ATBRecommendationContentDescription.RV_ATB_RECOMMENDATION.value),
            columns = GridCells.Fixed(3),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(spacing_XXS)
        ) {
            // itemsIndexed gives each item its position in list; that index goes out with the
            // item, so the card at index 4 is the middle of the second row.
            itemsIndexed(list) { index, item ->
                RecommendationItemView(item) {
                    itemClickAction(item, index)
                }
            }
        }

        // Fades the bottom edge of the grid into the background
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(MASK_HEIGHT)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(listOf(Color.Transparent, fillBg)),
                    alpha = 1f
                )
        )
    }
}

/**
 * Plain function that bridges the composable impression callback to the aspect's singleton,
 * passing the visible indexes unchanged.
 */
private fun analytics_onRecommendationImpressed(list: List<Int>) {
    ProductDetailFragmentAspect.aspectOf().recordAtbImpressionIndexes(list)
}

/**
 * Entry point of the panel; callers supply the state and the three callbacks, and this view keeps
 * no state of its own beyond the grid's scroll state.
 */
@Composable
internal fun ATBRecommendationView(
    uiState: ATBRecommendationUiState,
    closeAction: (ATBRecommendationCloseType) -> Unit,
    itemClickAction: (ATBRecommendationItem, Int) -> Unit,
    openBagAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        TitleBar(closeAction)
        // weight(1F) gives the grid the height left after TitleBar and BottomBar are measured, so
        // both bars stay on screen while the grid scrolls.
        GridContent(
            modifier = Modifier.weight(1F),
            uiState.list,
            itemClickAction
        )

        BottomBar(closeAction, openBagAction)
    }
}

/**
 * Six entries fill two grid rows. Long brand names and long prices exercise the one-line ellipsis,
 * and the entries with a fifth argument show the struck-through price row.
 */
@Composable
@Preview
private fun ATBRecommendationPreview() {
    PreviewHelper()
    // The three callbacks are empty lambdas, so taps do nothing in the preview.
    ATBRecommendationView(
        ATBRecommendationUiState(
            listOf(
                ATBRecommendationItem("", "", "NikeNikeNikeNikeNikeNikeNikeNike", "\uffe5200"),
                ATBRecommendationItem("", "", "AdidasAdidasAdidasAdidasAdidas", "\uffe55500"),
                ATBRecommendationItem("", "", "Gucci", "\uffe59900"),
                ATBRecommendationItem("", "", "Coach", "\uffe55500", "\uffe555000"),
                ATBRecommendationItem("", "", "LV", "\uffe59900000000000000", "\uffe530000000000000000"),
                ATBRecommendationItem("", "", "Hermes", "\uffe59900000000000000", "\uffe530000000000000000"),
            )
        ),
        {}, {_, _ ->}, {}
    )
}
