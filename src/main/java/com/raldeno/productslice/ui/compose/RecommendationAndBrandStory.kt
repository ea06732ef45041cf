/*
 * Builds the two product carousels shown from a BrandRecommendationUiState: a similar-items
 * recommendation section and a brand-story section. RecommendationAndBrand passes both through
 * DraggableSection. That function skips an empty list and renders at most 18 products. It picks a
 * draggable two-row grid when more products exist, or a plain horizontal grid otherwise. The brand
 * section adds a header block with the name, a favourite toggle, the product count and an
 * expandable description, and its cards report positions shifted by one. The title, the header,
 * each card and the drag indicator report an impression through
 * analytic_onRecommendationComponentImpressed once more than half visible, and clicks go back to
 * the caller's PLP and PDP callbacks.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.rememberLazyGridStateWithKey
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.ExpandableText
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.draggable.DraggableGrid
import com.raldeno.appkit.ui.views.draggable.DraggableRowUiState
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.analytics.ExitInteraction.InteractionType
import com.raldeno.pandakit.favourite.FavBrandIcon
import com.raldeno.pandakit.ui.compose.defaultIndicatorText
import com.raldeno.pandakit.ui.compose.generateIndicatorUiState
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.R
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.automation.RecommendationContentDesc
import com.raldeno.productslice.automation.getRecommendationContentDesc
import com.raldeno.productslice.model.BrandInfo
import com.raldeno.productslice.model.BrandRecommendationUiState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Most products a section renders. A longer list gets the draggable grid and the title chevron,
 * and is cut to its first 18 items.
 */
private const val SHOW_MORE_THRESHOLD = 18
/**
 * Compared with the full product count: below 6 the grid uses one row, and from 6 up to 18 it uses
 * two rows.
 */
private const val SINGLE_LINE_THRESHOLD = 6
/**
 * Height of one grid row (126dp * 2 = 252dp). Grids multiply it by their row count, so two rows
 * take 504dp.
 */
private val singleRowHeight = 126.dp * 2
/**
 * Fixed card width (69dp * 2 = 138dp), used by both grid kinds. It is internal, so other code in
 * the module can use it.
 */
internal val productCardWidth = 69.dp * 2

/**
 * Built lazily on first use from the small text style plus an underline. It is passed as the label
 * span style of the expandable brand description.
 */
private val underlineSpanStyle by lazy {
    textStyle.S.toSpanStyle().copy(textDecoration = TextDecoration.Underline)
}

/**
 * Stacks the recommendation section above the brand-story section. The first section passes no
 * brand info, so it has no header block and no position shift. The second passes brandInfo, the
 * favourite callback and a banner click. Title and CTA clicks call the matching PLP opener with
 * TITLE or CTA. The brand name calls the brand opener with BANNER.
 */
@Composable
internal fun RecommendationAndBrand(
    uiState: BrandRecommendationUiState,
    onOpenRecommendationPLP: (InteractionType) -> Unit,
    onOpenBrandPLP: (InteractionType) -> Unit,
    onOpenPDP: (ProductItemUiModel, PDPModule, Int) -> Unit,
    favBrands: Flow<Map<GenderType, List<String>>>,
    onModifyBrandFav: (brandId: String, gender: GenderType, fav: Boolean) -> Unit
) {
    Column(Modifier) {
        DraggableSection(
            title = stringResource(id = R.string.product_pdp_title_similiarrecommendation),
            favBrands = favBrands,
            module = PDPModule.RECOMMENDATION,
            products = uiState.recommendations,
            onTitleClick = { onOpenRecommendationPLP(InteractionType.TITLE) },
            onCtaClick = { onOpenRecommendationPLP(InteractionType.CTA) },
            onOpenPDP = onOpenPDP,
        )
        // Each section returns early on an empty list, so either section, both or neither may
        // appear.
        DraggableSection(
            title = stringResource(id = R.string.product_pdp_title_withbrandstory),
            favBrands = favBrands,
            onModifyBrandFav = onModifyBrandFav,
            info = uiState.brandInfo,
            module = PDPModule.BRAND_STORY,
            products = uiState.brandSamples,
            onTitleClick = { onOpenBrandPLP(InteractionType.TITLE) },
            onCtaClick = { onOpenBrandPLP(InteractionType.CTA) },
            onBrandCtaClick = { onOpenBrandPLP(InteractionType.BANNER) },
            onOpenPDP = onOpenPDP,
        )
    }
}

/**
 * Renders one titled section, or nothing when products is empty. The full list size decides
 * showAll and the row count, but only the first 18 items are rendered and sent to analytics.
 * Impressions report position 0 for the title and 1 for a brand header. A card reports its grid
 * index, plus one when a header exists.
 */
@Composable
private fun DraggableSection(
    title: String,
    favBrands: Flow<Map<GenderType, List<String>>>,
    onModifyBrandFav: (brandId: String, gender: GenderType, fav: Boolean) -> Unit = { _, _, _ -> },
    info: BrandInfo? = null,
    module: PDPModule,
    products: List<ProductItemUiModel>,
    onTitleClick: () -> Unit,
    onCtaClick: () -> Unit,
    onOpenPDP: (ProductItemUiModel, PDPModule, Int) -> Unit,
    onBrandCtaClick: () -> Unit = {}
) {
    // Counted before truncation. For example, 21 products still give showAll = true even though
    // only 18 are kept.
    val count = products.count()
    // Shadows the parameter. It is remembered per list instance, so the 18-item copy is rebuilt
    // only when a different list arrives.
    val products = remember(products) { products.take(SHOW_MORE_THRESHOLD) }
    // An empty section draws no title, no header and no grid.
    if (count <= 0) return

    // The comparison is strictly greater, so exactly 18 products still take the plain grid path
    // with no chevron.
    val showAll = count > SHOW_MORE_THRESHOLD

    // Labels for the draggable grid's indicator: start becomes the default label and end the
    // trigger label.
    val (start, end) = defaultIndicatorText()
    val hasBrandHeader = info != null

    // May be null, so every description lookup below goes through safe calls.
    val contentDesc = module.getRecommendationContentDesc()

    Column(modifier = Modifier.fillMaxWidth()) {
        TitleHeader(
            modifier = Modifier.onMoreThanHalfVisible {
                // The title's impression always reports position 0, with the same truncated list
                // and showMore flag as the cards.
                analytic_onRecommendationComponentImpressed(
                    pdpModule = module,
                    brandInfo = info,
                    productList = products,
                    showMore = showAll,
                    impressionIndex = 0
                )
            },
            title = title,
            showMore = showAll,
            desc = contentDesc,
            onClick = onTitleClick,
        )

        // Brand header block, present only when info is non-null, which means only in the
        // brand-story section.
        info?.let {
            // Padding before background() insets the fill6 box from the screen edges and leaves a
            // gap below it. The padding after background() insets the content inside the box.
            Column(
                modifier = Modifier
                    .padding(horizontal = spacing_M)
                    .padding(bottom = spacing_S_PLUS)
                    .fillMaxWidth()
                    .background(fill6)
                    .padding(spacing_S)
                    .onMoreThanHalfVisible {
                        // The header's impression reports position 1.
                        analytic_onRecommendationComponentImpressed(
                            pdpModule = module,
                            brandInfo = info,
                            productList = products,
                            showMore = showAll,
                            impressionIndex = 1
                        )
                    },
            ) {
                Row(Modifier.fillMaxWidth()) {
                    // The brand name is clickable and fires onBrandCtaClick. weight(1f) leaves
                    // room for the favourite icon, and a long name is cut with an ellipsis on one
                    // line.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .clickNoIndication(onClick = onBrandCtaClick)
                            .setContentDesc(ProductDetailContentDescription.TV_BRAND_ZONE_NAME.value),
                        text = info.brandName,
                        style = LatinStyle.L_Bold.mergeLineHeightStyle(28.sp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Gets the favBrands flow, the brand id and the product gender, and forwards
                    // favourite changes through the caller's onModifyBrandFav.
                    FavBrandIcon(
                        modifier = Modifier
                            .padding(start = spacing_S, top = spacing_XXXS)
                            .size(icon_Size_XS)
                            .setContentDesc(ProductDetailContentDescription.BTN_BRAND_FAV.value),
                        favBrands = favBrands,
                        brandId = info.brandId,
                        genderType = info.productGender,
                        onModifyBrandFav = onModifyBrandFav
                    )
                }
                // Shown only when the brand has a product count, which is converted with toInt()
                // for the quantity string.
                info.brandProductCount?.let { count ->
                    Text(
                        text = stringResource(
                            id = R.string.product_pdp_brandstory_productquantity,
                            count.toInt()
                        ),
                        color = text2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = textStyle.S,
                        modifier = Modifier
                            .setContentDesc(ProductDetailContentDescription.TV_BRAND_ZONE_SUBTITLE.value)
                    )
                }
                // An empty description leaves out the expandable text entirely.
                if (info.description.isNotEmpty()) {
                    ExpandableText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        text = info.description,
                        moreText = stringResource(id = R.string.product_pdp_brandstory_readmore),
                        lessText = stringResource(id = R.string.product_pdp_brandstory_collapse),
                        textColor = text1,
                        labelTextStyle = textStyle.S,
                        textStyle = textStyle.S,
                        labelSpanStyle = underlineSpanStyle,
                        contentDescription = ProductDetailContentDescription.TV_BRAND_ZONE_DESC.value,
                        moreDescription = ProductDetailContentDescription.TV_BRAND_ZONE_DESC_EXPAND.value,
                        lessDescription = ProductDetailContentDescription.TV_BRAND_ZONE_DESC_COLLAPSE.value
                    )
                }
            }
        }

        // With a brand header above the products, product positions are shifted by one
        fun offsetIndex(index: Int): Int = if (hasBrandHeader) index + 1 else index

        // The key depends on whether a header exists, so the two sections keep separate grid
        // states and scroll positions.
        val state = rememberLazyGridStateWithKey(
            key = if (hasBrandHeader) "brand-recommend" else "alike-recommend"
        )

        // More than 18 products: a draggable grid whose indicator calls onCtaClick when triggered.
        if (showAll) {
            val rowUiState = remember {
                DraggableRowUiState(
                    list = products,
                    onTrigger = onCtaClick,
                    indicatorUiState = generateIndicatorUiState(
                        defaultLabel = start,
                        triggerLabel = end
                    )
                )
            }
            // Two fixed rows at 504dp in total. Content padding is on the start side only, unlike
            // the plain grid's horizontal padding.
            DraggableGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(singleRowHeight * 2)
                    .setContentDesc(contentDesc?.products?.value),
                indicatorModifier = Modifier.onMoreThanHalfVisible {
                    // The drag indicator reports its own impression with showMore true and the
                    // fixed position 99999.
                    analytic_onRecommendationComponentImpressed(
                        pdpModule = module,
                        brandInfo = info,
                        productList = products,
                        showMore = true,
                        impressionIndex = 99999
                    )
                },
                contentPadding = PaddingValues(start = spacing_M),
                cells = GridCells.Fixed(2),
                horizontalArrangement = Arrangement.spacedBy(spacing_S),
                verticalArrangement = Arrangement.spacedBy(spacing_S),
                uiState = rowUiState,
                state = state,
            ) { item, index ->
                RecommendationProductCard(
                    modifier = Modifier
                        .width(productCardWidth)
                        .clickNoIndication { onOpenPDP(item, module, offsetIndex(index)) }
                        .onMoreThanHalfVisible {
                            // A card's impression and its PDP click use the same offset position.
                            // With a brand header, the first card reports 1.
                            analytic_onRecommendationComponentImpressed(
                                pdpModule = module,
                                brandInfo = info,
                                productList = products,
                                showMore = true,
                                impressionIndex = offsetIndex(index)
                            )
                        },
                    uiState = item,
                    index = index,
                    desc = contentDesc,
                )
            }
        } else {
            // In this branch count is 1 to 18. For example, 5 products fill one 252dp row, while
            // 12 products fill two rows at 504dp.
            val lines = if (count < SINGLE_LINE_THRESHOLD) 1 else 2
            // A plain lazy grid with no drag indicator, so this path has no CTA trigger. Only the
            // title click opens the PLP here.
            LazyHorizontalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(singleRowHeight * lines)
                    .setContentDesc(contentDesc?.products?.value),
                rows = GridCells.Fixed(lines),
                state = state,
                contentPadding = PaddingValues(horizontal = spacing_M),
                horizontalArrangement = Arrangement.spacedBy(spacing_S),
                verticalArrangement = Arrangement.spacedBy(spacing_S),
            ) {
                // Items come from the truncated list, which in this branch holds the same items as
                // the full list.
                itemsIndexed(products) { index, item ->
                    RecommendationProductCard(
                        modifier = Modifier
                            .width(productCardWidth)
                            .clickNoIndication { onOpenPDP(item, module, offsetIndex(index)) }
                            .onMoreThanHalfVisible {
                                // Reports showMore as false, matching this branch's condition.
                                analytic_onRecommendationComponentImpressed(
                                    pdpModule = module,
                                    brandInfo = info,
                                    productList = products,
                                    showMore = false,
                                    impressionIndex = offsetIndex(index)
                                )
                            },
                        uiState = item,
                        index = index,
                        desc = contentDesc,
                    )
                }
            }
        }
    }
}

/**
 * Header row for a section. The click modifier comes before the padding, so the whole row, padding
 * included, is clickable. The click works whether or not the chevron is shown.
 */
@Composable
private fun TitleHeader(
    modifier: Modifier = Modifier,
    title: String,
    showMore: Boolean,
    desc: RecommendationContentDesc?,
    onClick: () -> Unit,
) {
    Row(modifier
        .clickNoIndication(onClick = onClick)
        .padding(horizontal = spacing_M)
        .padding(top = spacing_M)) {
        // The title text takes the remaining width at a fixed 44dp height.
        Text(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .setContentDesc(desc?.title?.value),
            text = title,
            style = textStyle.title,
        )
        if (showMore) {
            // The chevron is drawn only when showMore is true. contentDescription is null, and the
            // automation description is set through setContentDesc instead.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right_small),
                contentDescription = null,
                modifier = Modifier.setContentDesc(desc?.titleIcon?.value),
            )
        }
    }
}

/**
 * A flow that emits one empty favourites map, used as the previews' favBrands input.
 */
internal val favBrands = flow {
    emit(mapOf<GenderType, List<String>>())
}

/**
 * Preview with 5 recommendations in one row and a single brand sample in one row under the brand
 * header.
 */
@Composable
@Preview
private fun HideBrandsPreview() {
    val products1 = generateMockProducts(5)
    val products2 = generateMockProducts(1)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            RecommendationAndBrand(
                uiState = BrandRecommendationUiState(
                    brandInfo = brandInfo,
                    brandSamples = products2,
                    recommendations = products1
                ),
                onOpenRecommendationPLP = {},
                onOpenBrandPLP = {},
                onOpenPDP = { _, _, _ -> },
                favBrands = favBrands,
                onModifyBrandFav = { _, _, _ -> }
            )
        }
    }
}

/**
 * Preview with 1 recommendation in one row and 20 brand samples. The 20 samples exceed 18, so they
 * use the draggable grid with 18 cards.
 */
@Composable
@Preview
private fun HideRecommendationPreview() {
    val recommendations = generateMockProducts(1)
    val brandSamples = generateMockProducts(20)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            RecommendationAndBrand(
                uiState = BrandRecommendationUiState(
                    brandInfo = brandInfo,
                    brandSamples = brandSamples,
                    recommendations = recommendations
                ),
                onOpenRecommendationPLP = {},
                onOpenBrandPLP = {},
                onOpenPDP = { _, _, _ -> },
                favBrands = favBrands,
                onModifyBrandFav = { _, _, _ -> }
            )
        }
    }
}

/**
 * Preview with 5 recommendations in one row and 21 brand samples, which take the draggable path
 * and show 18 cards.
 */
@Composable
@Preview
private fun RecommendationAndBrandPreview() {
    PreviewHelper()
    val products1 = generateMockProducts(5)
    val products2 = generateMockProducts(21)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            RecommendationAndBrand(
                uiState = BrandRecommendationUiState(
                    brandInfo = brandInfo,
                    brandSamples = products2,
                    recommendations = products1
                ),
                onOpenRecommendationPLP = {},
                onOpenBrandPLP = {},
                onOpenPDP = { _, _, _ -> },
                favBrands = favBrands,
                onModifyBrandFav = { _, _, _ -> }
            )
        }
    }
}

/**
 * The position a card reports: one more under a brand header, which takes the first place.
 */
internal fun draggableSectionOffsetIndex(hasBrandHeader: Boolean, index: Int): Int = if (hasBrandHeader) index + 1 else index

/**
 * The single entry point for every impression in these sections. It passes all arguments unchanged
 * to the aspect's trackRecommendationImpressed.
 */
internal fun analytic_onRecommendationComponentImpressed(
    pdpModule: PDPModule,
    brandInfo: BrandInfo?,
    productList: List<ProductItemUiModel>,
    showMore: Boolean,
    impressionIndex: Int,
) {
    ProductDetailFragmentAspect.aspectOf()
        .trackRecommendationImpressed(pdpModule, brandInfo, productList, showMore, impressionIndex)
}

/**
 * Builds count products with ids "1" to count, matching brand and product names, an empty image
 * URL, and equal price and pre-discount price. A count of 0 gives an empty list.
 */
private fun generateMockProducts(count: Int): List<ProductItemUiModel> =
    (1..count).toList().map {
        val str = it.toString()
        ProductItemUiModel(
            productId = str,
            brandName = "brand $str",
            productName = "name $str",
            imageUrl = "",
            price = it.toDouble(),
            priceWithoutDiscount = it.toDouble(),
        )
    }

/**
 * Sample brand for the previews, with the woman gender, a long description for the expandable text
 * and a product count of 99.
 */
internal val brandInfo = BrandInfo(
    brandId = "brandId",
    productGender = GenderType.WOMAN,
    brandName = "Gucci",
    description = "我并不仅仅是设计服装，我会先写下一个故事，服装只是随之而来。”这个成功的公式将 Simon Po我并不仅仅是设计服装，我会先写下一个故事，服装只是随之而来。”这个成功的公式将 Simon Po我并不仅仅是设计服装，我会先写下一个故事，服装只是随之而来。”这个成功的公式将 Simon Po",
    brandProductCount = 99
)
