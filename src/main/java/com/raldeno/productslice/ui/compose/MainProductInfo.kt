/*
 * Renders the main information block of a product detail page in Compose: an optional promotion
 * label, brand, name and price, a strip of other styles, incentive rows, a row of selling points
 * and banners. MainProductInfo takes a single MainProductInfoUiState and hands each piece to a
 * private composable. Click callbacks are passed down unchanged, or wrapped so that they carry a
 * PromotionType. Impression analytics go through small analytics_ wrappers that forward to
 * ProductDetailFragmentAspect.aspectOf(). The label section and the secondary promotion bar keep
 * their LayoutCoordinates in remembered state so that each impression can report a position.
 * Selling points arrive as a Flow, so their row appears only after a non-empty item list is
 * emitted.
 */
package com.raldeno.productslice.ui.compose

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.rememberLazyListStateWithKey
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.pandakit.product.DragonLabel
import com.raldeno.pandakit.product.LabelSection
import com.raldeno.pandakit.product.mockProduct
import com.raldeno.pandakit.product.strikeThruPriceStyle
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskUiState
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.flow.FlowCrossAxisAlignment
import com.raldeno.pandakit.ui.compose.flow.FlowRow
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.usp.USPUiState
import com.raldeno.pandakit.utils.ImpressionHelperItem
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.analytics.PromotionType
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.BasicInfoUiState
import com.raldeno.productslice.model.BillboardEntry
import com.raldeno.productslice.model.CategoryTip
import com.raldeno.productslice.model.IncentiveEntry
import com.raldeno.productslice.model.MainProductInfoUiState
import com.raldeno.productslice.model.SizeSelector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Serves as a dp height for the label boxes and as an sp line height for the text inside them, so
 * one line of label text matches the box height.
 */
private const val PDP_LABEL_HEIGHT = 22
/**
 * Width and height in dp of the cropped title icon drawn in an incentive row.
 */
private const val BILLBOARD_ICON_WIDTH = 30
private const val BILLBOARD_ICON_HEIGHT = 16
/**
 * USPContent shows and reports at most this many items. With four items emitted, as in the second
 * preview, only the first three appear.
 */
private const val MAX_USP_DISPLAY_COUNT = 3

// MoreStyle
private const val MORE_STYLE_ITEM_WIDTH = 36
/**
 * Size in dp of the cover image that starts the more-styles strip. The two divider constants below
 * size the thin bar between the cover and the scrolling list.
 */
private const val MORE_STYLE_ITEM_HEIGHT = 48
private const val MORE_STYLE_DIVIDER_WIDTH = 1
private const val MORE_STYLE_DIVIDER_HEIGHT = 36

/**
 * Stacks the brand, product name, price row, dragon label, status message and secondary promotions
 * in a padded column. Brand clicks and secondary-promotion clicks go straight to the given
 * callbacks. A dragon label click is first reduced to a single contextual message.
 */
@Composable
private fun BasicInfo(
    basicInfo: BasicInfoUiState,
    onClickBrandName: () -> Unit,
    onClickDragonLabel: (Product.DragonLabel.ContextualMessage) -> Unit,
    onClickPromotion: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Gives the brand text a tap target at least 28 dp tall, even when the name is short.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 28.dp)
                .clickNoIndication(onClick = onClickBrandName),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_BRAND_NAME.value),
                text = basicInfo.brandName,
                style = LatinStyle.F10_Bold,
            )
        }
        Text(
            modifier = Modifier
                .padding(top = spacing_XXXS)
                .setContentDesc(ProductDetailContentDescription.TV_SHORT_DESC.value),
            text = basicInfo.productName,
            style = textStyle.M,
        )

        // statusMessageRes acts as a switch. When it is null, the price row is shown and there is
        // no status text. When it is set, the price row is dropped and a single red status line
        // appears further down instead.
        if (basicInfo.statusMessageRes == null) {
            // FlowRow moves price pieces onto a new line when they don't fit the width. End
            // cross-axis alignment lines up the smaller texts with the bottom edge of the larger
            // price.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XS),
                mainAxisSpacing = spacing_XXS,
                crossAxisSpacing = spacing_XXS,
                crossAxisAlignment = FlowCrossAxisAlignment.End,
            ) {
                basicInfo.displayPrice?.let {
                    Text(
                        modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_PRICE_NORMAL.value),
                        text = it,
                        color = basicInfo.textColor,
                        style = LatinStyle.M_Bold,
                    )
                }
                // The struck-through price needs both isPriceReduced and a non-null
                // strikeThruPrice. Either one alone shows nothing.
                if (basicInfo.isPriceReduced) {
                    basicInfo.strikeThruPrice?.let { price ->
                        Text(
                            modifier = Modifier
                                .padding(bottom = 1.dp)
                                .setContentDesc(ProductDetailContentDescription.TV_PRICE_DELETED.value),
                            text = price,
                            color = text2,
                            style = strikeThruPriceStyle,
                        )
                    }
                }
                if (basicInfo.shouldShowTaxTip) {
                    Text(
                        modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_TAX.value),
                        text = stringResource(id = R.string.pandakit_vatIncluded),
                        color = text2,
                        style = textStyle.XS,
                    )
                }
                if (basicInfo.isOneLeft) {
                    Text(
                        modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_LAST_ONE_LEFT_LABEL.value),
                        text = stringResource(id = R.string.product_pdp_oneLeftStock),
                        color = textRed,
                        style = textStyle.XS,
                    )
                }
            }
        }

        // Copying the value into a local lets the null check smart-cast it for the call below.
        val dragonLabel = basicInfo.dragonLabel
        if (dragonLabel != null) {
            DragonLabel(
                dragonLabel = dragonLabel,
                modifier = Modifier
                    .padding(top = spacing_XXS)
                    .fillMaxWidth(),
                onClick = { label -> label.contextualMessages?.firstOrNull()?.let(onClickDragonLabel) }
            )
        }

        basicInfo.statusMessageRes?.let {
            Text(
                modifier = Modifier
                    .padding(top = spacing_XXS)
                    .setContentDesc(ProductDetailContentDescription.TV_NOT_AVAILABLE_LABEL.value),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = textRed,
                style = LatinStyle.U32_Bold.mergeLineHeightStyle(lineHeight = PDP_LABEL_HEIGHT.sp),
                text = stringResource(id = it)
            )
        }

        // Null and empty lists are treated alike, so SecondaryPromoLabelBar is only composed with
        // at least one text.
        val promotions = basicInfo.promotionTexts?.takeIf { it.isNotEmpty() }
        promotions?.let { SecondaryPromoLabelBar(it, basicInfo.secondaryPromotions, onClickPromotion) }
    }
}

/**
 * Composes the whole block from uiState in a fixed order: label section, basic info, optional more
 * styles, incentives, selling points, optional banners. Both promotion click sources feed the
 * single onClickPromotion, told apart by PromotionType.MainPromotion or
 * PromotionType.SecondaryPromotions.
 */
@Composable
internal fun MainProductInfo(
    uiState: MainProductInfoUiState,
    promoStyle: () -> GradientSpanStyle,
    onClickBrandName: () -> Unit,
    onClickMoreStyleItem: (ProductItemUiModel, Int) -> Unit,
    onClickIncentiveEntry: (IncentiveEntry) -> Unit,
    onClickDragonLabel: (Product.DragonLabel.ContextualMessage) -> Unit,
    onClickBanner: (BannerUiState) -> Unit,
    onClickCta: (TaskUiState) -> Unit,
    onClickPromotion: (PromotionType) -> Unit,
    onClickUSP: (USPUiState?) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
            .clickNoIndication { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalSpacer(spacing_S_PLUS)

        // The label section appears when at least one of the two labels has non-blank text.
        if (!uiState.promotionLabel.isNullOrBlank() || !uiState.globalLabel.isNullOrBlank()) {
            // Stays null until the section is first laid out, so trackImpression sends nothing
            // before then.
            var labelSectionLayoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

            // A local function shared by the launched effect and the positioning callback. Each
            // call reports the latest stored coordinates together with the current uiState.
            fun trackImpression() {
                labelSectionLayoutCoordinates?.let { analytics_onMainPromotionImpressed(it, uiState) }
            }

            // Runs trackImpression from the helper's effect as well, so an impression can be
            // reported with coordinates already stored, without waiting for a new positioning
            // callback.
            ImpressionHelperLaunchedEffect {
                trackImpression()
            }

            LabelSection(
                modifier = Modifier
                    .padding(horizontal = spacing_M)
                    .padding(bottom = spacing_XS_PLUS)
                    .height(PDP_LABEL_HEIGHT.dp)
                    .onGloballyPositioned {
                        // Coordinates are stored before trackImpression runs, so this call reports
                        // the new position. The callback fires again whenever the section's
                        // position changes.
                        labelSectionLayoutCoordinates = it
                        trackImpression()
                    }
                    .clickNoIndication { onClickPromotion(PromotionType.MainPromotion) },
                label = uiState.promotionLabel?.takeIf { it.isNotBlank() } ?: uiState.globalLabel,
                style = promoStyle,
            )
        }
        // Secondary promotion taps are wrapped so that they reach onClickPromotion as
        // PromotionType.SecondaryPromotions.
        BasicInfo(
            basicInfo = uiState.basicInfo,
            onClickBrandName = onClickBrandName,
            onClickDragonLabel = onClickDragonLabel,
            onClickPromotion = { onClickPromotion(PromotionType.SecondaryPromotions) }
        )
        // The strip uses the product cover from basicInfo as its leading image. Its scroll state
        // is remembered under the key "more-style".
        if (uiState.isMoreStylesAvailable) {
            MoreStyles(
                cover = uiState.basicInfo.productCover,
                items = uiState.moreStyles,
                state = rememberLazyListStateWithKey("more-style"),
                onClickItem = onClickMoreStyleItem
            )
        }
        // Always composed, even with no entries. In that case only the optional tip and a spacer
        // are drawn.
        IncentiveInfo(
            state = uiState,
            onClickIncentiveEntry = onClickIncentiveEntry,
        )

        // Always called, but it draws nothing until the flow emits a state with at least one item.
        USPContent(uiState.uspContent, onClickUSP)

        // Read into a local so that the null check smart-casts it for BannerView.
        val bannerListUiState = uiState.bannerListUiState
        if (bannerListUiState != null) {
            BannerView(
                listUiState = bannerListUiState,
                onClickBanner = onClickBanner,
                onClickCta = onClickCta,
            )
        }
    }
}

/**
 * Each analytics_ wrapper only forwards its arguments to the ProductDetailFragmentAspect instance
 * returned by aspectOf().
 */
private fun analytics_onUSPImpressed(totalList: List<String>) {
    ProductDetailFragmentAspect.aspectOf().onUSPImpressed(totalList)
}


private fun analytics_onMainPromotionImpressed(layoutCoordinates: LayoutCoordinates, uiState: MainProductInfoUiState) {
    ProductDetailFragmentAspect.aspectOf().onMainPromotionImpressed(layoutCoordinates, uiState)
}

/**
 * Unlike the main promotion wrapper, this one accepts null coordinates, because the bar can report
 * visible indexes before it has been positioned.
 */
private fun analytics_onSecondaryPromotionsImpressed(
    layoutCoordinates: LayoutCoordinates?,
    impressedList: List<Int>,
    totalList: List<PromoCode>
) {
    ProductDetailFragmentAspect.aspectOf().onSecondaryPromotionsImpressed(layoutCoordinates, impressedList, totalList)
}

/**
 * A preview that uses very long brand and product names to exercise wrapping. It adds fifteen mock
 * styles and both incentive entry kinds.
 */
@Preview
@Composable
private fun MainProductInfoPreview() {
    PreviewHelper()
    MainProductInfo(
        uiState = MainProductInfoUiState(
            basicInfo = BasicInfoUiState(
                productId = "123456",
                brandName = "Test brand Test Test brand Test Test brand Test Test brand Test ",
                productName = "Test Product Test Product Test Product Test Product Test Product Test Product ",
                productCover = "",
                displayPrice = "$ 99,999",
                strikeThruPrice = "$ 199,999,999",
                isOneLeft = true,
                shouldShowTaxTip = false,
                isOutOfStock = false,
                isOnline = true,
                unitSalePrice = 99999.0,
                merchantId = null
            ),
            globalLabel = null,
            promotionLabel = "Label",
            moreStyles = List(15) { mockProduct() },
            incentiveEntries = listOf(
                SizeSelector(content = stringResource(id = R.string.product_incentive_title_size_selected, "M")),
                BillboardEntry(content = "入选头套衫第8名", Uri.parse("")),
            ),
            uspContent = flow {
                // Emitting null leaves USPContent with no items, so this preview shows no
                // selling-point row.
                emit(null)
            }
        ),
        promoStyle = { GradientSpanStyle() },
        onClickBrandName = {},
        onClickMoreStyleItem = { _, _ -> },
        onClickUSP = {},
        onClickIncentiveEntry = {},
        onClickDragonLabel = {},
        onClickBanner = {},
        onClickCta = {},
        onClickPromotion = {}
    )
}

/**
 * A preview with no promotion labels, so the label section is skipped. It sets a category tip so
 * that IncentiveTipView appears, and has no more-style items.
 */
@Preview
@Composable
private fun MainProductInfoPreviewWithTip() {
    MainProductInfo(
        uiState = MainProductInfoUiState(
            basicInfo = BasicInfoUiState(
                productId = "123456",
                brandName = "Test brand",
                productName = "Test Product",
                productCover = "",
                displayPrice = "$ 999",
                strikeThruPrice = "$ 1,999",
                isOneLeft = false,
                shouldShowTaxTip = false,
                isOutOfStock = false,
                isOnline = true,
                unitSalePrice = 999.0,
                merchantId = null
            ),
            globalLabel = null,
            promotionLabel = null,
            moreStyles = emptyList(),
            tipUiModel = CategoryTip(
                title = "Test Title",
                description = "test preorder"
            ),
            incentiveEntries = listOf(
                SizeSelector(content = stringResource(id = R.string.product_incentive_title_size_selected, "M")),
                BillboardEntry(content = "入选头套衫第8名", Uri.parse("")),
            ),
            uspContent = flow {
                // Four items are emitted, but MAX_USP_DISPLAY_COUNT limits the row to the first
                // three.
                emit(
                    USPUiState(
                        title = "test",
                        items = List(4) {
                            USPUiState.ItemUiState(
                                iconUrl = null,
                                title = "USP title $it",
                                content = "test"
                            )
                        }
                    )
                )
            }
        ),
        promoStyle = { GradientSpanStyle() },
        onClickBrandName = {},
        onClickMoreStyleItem = { _, _ -> },
        onClickUSP = {},
        onClickIncentiveEntry = {},
        onClickDragonLabel = {},
        onClickBanner = {},
        onClickCta = {},
        onClickPromotion = {}
    )
}

/**
 * Shows promotion texts in a horizontally scrolling row, with a fixed details overlay at its right
 * end. A tap anywhere on the bar calls onLabelClick if it is set. Visible item indexes and the
 * row's position are reported together with promocodes for impressions.
 */
@Composable
private fun SecondaryPromoLabelBar(
    promotionTexts: List<String>,
    promocodes: List<PromoCode>? = null,
    onLabelClick: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing_XS_PLUS, end = spacing_M)
            .height(PDP_LABEL_HEIGHT.dp)
            // Let the bar reach past the parent's horizontal padding
            .layout { measurable, constraints ->
                val extraWidth = (spacing_M * 2).roundToPx()
                // Compose clamps a layout's reported width to the incoming constraints and centres
                // content that is wider. Measuring 2 × spacing_M wider therefore lets the bar
                // spill about spacing_M past each side of the parent's horizontal padding. For
                // example, with 300 px allowed and spacing_M at 16 px, the child may take up to
                // 332 px.
                val placeable = measurable.measure(constraints.copy(maxWidth = constraints.maxWidth + extraWidth))
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
            .clickNoIndication { onLabelClick?.invoke() }
    ) {
        // Both values start as null. A null index list is sent as an empty list until the
        // visibility helper reports indexes.
        var secondPromoLabelBarLayoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
        var impressedList by remember { mutableStateOf<List<Int>?>(null) }

        // Always sends the current coordinates, indexes and promo codes together. Because both the
        // visibility helper and the positioning callback call it, whichever runs later carries the
        // fuller data.
        fun trackImpression() {
            analytics_onSecondaryPromotionsImpressed(
                secondPromoLabelBarLayoutCoordinates,
                impressedList.orEmpty(),
                promocodes.orEmpty()
            )
        }

        val listState = rememberLazyListState()
        // isVisible always returns true. Each time the helper delivers indexes, mapped through
        // SecondaryPromoLabelItemIndex, they are stored and reported at once.
        ImpressionHelperItem(listState = listState, isVisible = { true }, converter = SecondaryPromoLabelItemIndex) { indexes ->
            impressedList = indexes
            trackImpression()
        }

        // The end padding of spacing_M + spacing_S shortens the scrolling area at the end, where
        // the details overlay is drawn on top.
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                .padding(end = spacing_M + spacing_S)
                .onGloballyPositioned {
                    secondPromoLabelBarLayoutCoordinates = it
                    trackImpression()
                },
            contentPadding = PaddingValues(horizontal = spacing_M),
            horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
            verticalAlignment = Alignment.CenterVertically,
            state = listState
        ) {
            // The text argument is unused. For each position, a renderer is built from the full
            // list and asked to draw the item at that index.
            itemsIndexed(promotionTexts) { index, _ ->
                SecondaryPromoLabelItemRenderer(promotionTexts).renderItem(this, index)
            }
        }

        // Declared after the LazyRow inside the Box, so it is drawn on top of the row. Its opaque
        // backgrounds hide any labels that scroll beneath it.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This gradient fades from transparent to the background across spacing_M, softening
            // labels that scroll underneath the overlay.
            Box(
                modifier = Modifier
                    .width(spacing_M)
                    .fillMaxHeight()
                    .background(brush = Brush.horizontalGradient(listOf(fillBg.copy(alpha = 0f), fillBg)))
            )
            Text(
                modifier = Modifier
                    .background(fillBg)
                    .fillMaxHeight()
                    .padding(horizontal = spacing_XXS)
                    .setContentDesc(ProductDetailContentDescription.TV_PROMO_LABEL_VIEW_DETAIL.value),
                text = stringResource(id = R.string.product_pdp_promotions_details),
                style = textStyle.XS.mergeLineHeightStyle(lineHeight = PDP_LABEL_HEIGHT.sp),
                color = text2
            )
            Icon(
                modifier = Modifier
                    .width(5.dp)
                    .fillMaxHeight()
                    .background(fillBg),
                painter = painterResource(id = R.drawable.ic_chevron_right_small),
                contentDescription = "",
                tint = fill3
            )
        }
    }
}

/**
 * Collects the selling-point state and, once it has items, draws up to three ticked titles in
 * equal-width columns below a divider. A tap passes the full collected state to onClick. Becoming
 * more than half visible reports the titles that are shown.
 */
@Composable
private fun USPContent(uspContent: Flow<USPUiState?>, onClick: (USPUiState?) -> Unit) {
    // Starts as null and collects only while the lifecycle is at least started, so the row is
    // hidden until the first emission.
    val uspContentUiState by uspContent.collectAsStateWithLifecycle(initialValue = null)
    val uspItems = uspContentUiState?.items
    if (!uspItems.isNullOrEmpty()) {
        // Keyed on the item list, so the trimmed list is rebuilt only when the emitted items
        // change.
        val limitedDisplayList = remember(uspItems) {
            uspItems.take(MAX_USP_DISPLAY_COUNT)
        }
        // Only the displayed titles are reported. With four items, the fourth is neither shown nor
        // sent to analytics.
        val titles = remember(limitedDisplayList) { limitedDisplayList.map { it.title } }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M)
                .debounceClickable {
                    // The whole state is passed on, including any items past the third that are
                    // not shown.
                    onClick(uspContentUiState)
                }
                .onMoreThanHalfVisible {
                    analytics_onUSPImpressed(titles)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalDivider()
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each item gets weight 1f, so the items share the 48 dp row equally. With two
                // items, each takes half the width, and long titles are cut to one ellipsized
                // line.
                limitedDisplayList.forEach { item ->
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_tick_circle),
                            contentDescription = null,
                            modifier = Modifier.size(icon_Size_XXS),
                            tint = fill1
                        )
                        VerticalSpacer(spacing_XXS)
                        Text(
                            text = item.title,
                            modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_PDP_USP_TITLE.value),
                            style = textStyle.XS,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * One incentive row: a caller-supplied leading slot, a single-line title that fills the remaining
 * width, and a trailing chevron. The whole row is tappable through debounceClickable.
 */
@Composable
private fun IncentiveCell(
    icon: @Composable RowScope.() -> Unit,
    title: String,
    contentDesc: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(vertical = spacing_S)
            .debounceClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon()
        // With weight 1f the title takes whatever width the icon slot and chevron leave, and it is
        // ellipsized past one line.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = spacing_S_PLUS, end = spacing_S)
                .setContentDesc(contentDesc),
            text = title,
            style = textStyle.M,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_small),
            contentDescription = null,
            tint = fill1
        )
    }
}

/**
 * Shows the optional category tip and then one IncentiveCell per entry, with dividers only between
 * rows. Each row's leading label or icon shares a minimum width, so all titles start at the same
 * horizontal position.
 */
@Composable
private fun IncentiveInfo(state: MainProductInfoUiState, onClickIncentiveEntry: (IncentiveEntry) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        state.tipUiModel?.let {
            HorizontalSpacer(spacing_S_PLUS)
            IncentiveTipView(modifier = Modifier.fillMaxWidth(), tip = it)
        }
        HorizontalSpacer()

        val density = LocalDensity.current
        // Shared by every entry in this composition. It starts at 0.dp and only grows, because
        // each size change keeps the larger of the old and new widths.
        var maxWidth by remember { mutableStateOf(0.dp) }
        state.incentiveEntries.forEachIndexed { index, entry ->
            // Keeps every entry's leading label as wide as the widest one seen so far
            val sizeModifier = Modifier
                .widthIn(min = maxWidth)
                .onSizeChanged {
                    with(density) {
                        // For example, if the leading labels measure 40 dp and 56 dp, maxWidth
                        // becomes 56 dp. The first row is then recomposed with a minimum width of
                        // 56 dp, so both titles line up.
                        maxWidth = maxOf(it.width.toDp(), maxWidth)
                    }
                }
            IncentiveCell(
                icon = {
                    entry.title?.let {
                        Text(
                            text = stringResource(id = it),
                            modifier = sizeModifier,
                            style = textStyle.S,
                        )
                    }
                    entry.titleIcon?.let {
                        Box(
                            modifier = sizeModifier,
                            contentAlignment = Alignment.Center,
                        ) {
                            // The image is cropped to the billboard icon size and centred in a box
                            // that may be widened to the shared width.
                            Image(
                                painter = painterResource(id = it),
                                contentDescription = null,
                                modifier = Modifier.size(
                                    width = BILLBOARD_ICON_WIDTH.dp,
                                    height = BILLBOARD_ICON_HEIGHT.dp
                                ),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                },
                title = entry.content,
                contentDesc = entry.contentDesc,
                onClick = { onClickIncentiveEntry(entry) }
            )
            // Dividers go only between rows, so three entries produce two dividers and a single
            // entry produces none.
            if (index != state.incentiveEntries.lastIndex) {
                HorizontalDivider()
            }
        }
    }
}

/**
 * Draws an optional cover image, a thin vertical divider and a horizontally scrolling list of
 * style items. The caller supplies the scroll state, so scroll position survives as long as that
 * state does.
 */
@Composable
private fun MoreStyles(
    cover: String?,
    items: List<ProductItemUiModel>,
    state: LazyListState,
    onClickItem: (ProductItemUiModel, Int) -> Unit,
) {
    Row(
        modifier = Modifier.padding(start = spacing_M, top = spacing_S_PLUS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null cover skips only the image. The spacer and divider are still drawn before the
        // list.
        cover?.let {
            GlideAsyncImage(
                modifier = Modifier
                    .size(
                        width = MORE_STYLE_ITEM_WIDTH.dp,
                        height = MORE_STYLE_ITEM_HEIGHT.dp
                    )
                    .setContentDesc(ProductDetailContentDescription.IV_MORE_STYLE_COVER.withIndex(0)),
                model = it,
                contentScale = ContentScale.Crop
            )
        }
        VerticalSpacer(spacing_S_PLUS)
        Box(
            modifier = Modifier
                .size(width = MORE_STYLE_DIVIDER_WIDTH.dp, height = MORE_STYLE_DIVIDER_HEIGHT.dp)
                .background(fill5)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Items are addressed by index. For each index, a MainProductInfoMoreStyleItem is
            // built from the full list and the click callback, and MoreStyleItem is called with
            // that index.
            items(items.size) {
                with(MainProductInfoMoreStyleItem(items, onClickItem)) { MoreStyleItem(it) }
            }
        }
    }
}
