package com.raldeno.pandakit.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.uimodel.AmountContentHeaderUiState
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.AmountDiscountItemsUiState
import com.raldeno.pandakit.uimodel.DetailItem
import com.raldeno.pandakit.uimodel.DiscountItem

@Composable
internal fun AmountDetailContent(
    state: AmountContentUiState,
    closeAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(fillBg)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header sits outside the scrolling column, so the title and close icon stay in place
        // while the body scrolls.
        AmountDetailHeader(state = state.header, closeAction = closeAction)

        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AmountDetailProductImages(state.productLabels) // Display Products Image

            HorizontalSpacer(size = spacing_M) // Spacing

            AmountDetailItems(items = state.topItems) // Display Top Section

            // The discount block is shown whenever the state object exists, even if its list is
            // empty.
            if (state.discountItems != null) // Discount detail list
                AmountDiscountItems(state = state.discountItems)

            // Null and empty lists are treated the same, and both skip the spacer as well as the
            // section.
            if (state.bottomItems?.isNotEmpty() == true) { // Display Bottom Section
                HorizontalSpacer(size = spacing_S)
                AmountDetailItems(items = state.bottomItems)
            }

            // hasExtras alone gates this row. If both values are null, an empty row is still laid
            // out.
            if (state.hasExtras) { // Display Default Currency Section
                AmountDefaultCurrencyAndLabel(
                    state = state
                )
            }

            // Inside a vertically scrolling column, this weight only takes space that is left once
            // the other children are measured. The fixed spacer below it is always drawn.
            Spacer(Modifier.weight(1f))

            HorizontalSpacer(size = spacing_M) // Spacing

            // A null list skips both spacers and the section. An empty list still draws the
            // spacers and an empty padded fill6 strip.
            state.shippingItems?.let { // Display Shipping Section
                HorizontalSpacer(size = spacing_XXS) // Spacing
                AmountDetailItems(
                    items = it,
                    backgroundColor = fill6,
                    verticalPadding = spacing_S,
                    spacing = spacing_XXS
                )
                HorizontalSpacer(size = spacing_XXS) // Spacing
            }
        }
    }
}

@Composable
private fun AmountDetailHeader(
    state: AmountContentHeaderUiState,
    closeAction: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 15.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // The symmetric horizontal padding keeps the centred title and subtitle centred on the box
        // while the close icon is drawn over the end of that same box.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = spacing_L,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = state.title),
                modifier = Modifier
                    .fillMaxWidth()
                    .setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_TITLE.value),
                style = textStyle.lBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Text(
                text = stringResource(id = state.subTitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_SUBTITLE.value),
                color = text2,
                style = textStyle.s,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The icon is aligned to the end of the Box, so it overlays the column rather than taking
        // width from it. A tap calls closeAction with no ripple.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(icon_Size_XS)
                .clickNoIndication { closeAction() },
        )
    }
}

@Composable
private fun AmountDetailItems(
    items: List<DetailItem>,
    backgroundColor: Color = fillBg,
    verticalPadding: Dp = 0.dp,
    spacing: Dp = spacing_S
) {
    // The background comes before padding, so backgroundColor also covers the padded edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = verticalPadding
            ),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title
                if (it.title != null) {
                    Text(
                        text = it.title.value,
                        modifier = Modifier
                            .weight(1f)
                            .setContentDesc(it.title.contentDescription)
                            .padding(end = spacing_XS_PLUS),
                        color = it.title.color,
                        style = it.title.style
                    )

                    VerticalSpacer(size = spacing_S_PLUS)
                } else {
                    // When there is no title, this weighted spacer keeps the subtitle pushed to
                    // the end of the row.
                    Spacer(Modifier.weight(1f))
                }

                // Subtitle
                Text(
                    text = it.subtitle.value,
                    modifier = Modifier
                        .setContentDesc(it.subtitle.contentDescription)
                        .then(
                            it.more?.let { doMore ->
                                Modifier.clickNoIndication(
                                    onClick = doMore
                                )
                            } ?: Modifier)
                        ,
                    color = it.subtitle.color,
                    style = it.subtitle.style,
                    textAlign = TextAlign.End
                )
                // The chevron appears only when `more` is set, matching the subtitle that becomes
                // clickable in that case.
                if (it.more != null) {
                    VerticalSpacer(size = spacing_XS)
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right_small),
                        contentDescription = null,
                        modifier = Modifier.height(icon_Size_XXS),
                        tint = fill3
                    )
                }
            }
        }
    }
}

@Composable
private fun AmountDetailProductImages(images: List<String>) {
    LazyRow(
        modifier = Modifier
            .height(80.dp)
            .fillMaxWidth()
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = spacing_XS_PLUS
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing_XS)
    ) {
        // Items are keyed by position, so repeated URLs are each drawn as their own tile.
        items(images) { image ->
            GlideAsyncImage(
                modifier = Modifier
                    .size(64.dp)
                    .background(fill6)
                    .padding(spacing_XS)
                    .setContentDesc(PandaKitContentDescription.IV_PRICE_DETAIL_PRODUCT_SLIDES.value),
                url = image,
                colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
            )
        }
    }
}

@Composable
private fun AmountDiscountItem(item: DiscountItem) {
    // This suppression covers the literal 44.dp image size in this row.
    @Suppress("MagicNumber")
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the end gap is added outside the 44dp box. The background
        // fills only the 44dp image area, and the row gives the image 44dp plus spacing_S_PLUS of
        // width.
        GlideAsyncImage(
            modifier = Modifier
                .padding(end = spacing_S_PLUS)
                .size(44.dp)
                .background(fill6)
                .setContentDesc(PandaKitContentDescription.IV_PRICE_DETAIL_PRODUCT.value),
            url = item.image,
            colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
        )
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing_XXS),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = item.price, modifier = Modifier
                    .setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_PRODUCT_TOTAL.value),
                color = text1, style = LatinStyle.f13
            )

            // Each promo is a triple: a string resource id for the label, the text shown in
            // textRed, and the content description for that text.
            item.promos.forEach {
                Row(
                    modifier = Modifier, horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = it.first),
                        modifier = Modifier.padding(end = spacing_XXS),
                        color = text2,
                        style = textStyle.xs
                    )
                    Text(
                        text = it.second, modifier = Modifier
                            .setContentDesc(it.third),
                        color = textRed,
                        style = textStyle.xs
                    )
                }

            }
        }

    }
}

@Composable
private fun AmountDiscountItems(state: AmountDiscountItemsUiState) {
    // The section starts collapsed. Because this is remembered state, it resets whenever this
    // section leaves the composition.
    var isExpanded by remember { mutableStateOf(false) }
    // The whole column is clickable, including the expanded list. A tap anywhere on the list
    // collapses it again.
    Column(
        modifier = Modifier
            .clickNoIndication { isExpanded = !isExpanded },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = spacing_S)
                .padding(horizontal = spacing_S_PLUS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.weight(1f))

            Text(
                text = stringResource(id = state.title),
                modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_PRODUCT_DETAIL_ENTRANCE.value),
                color = text2, style = textStyle.s
            )

            Icon(
                painter = painterResource(
                    id = if (!isExpanded)
                        R.drawable.ic_chevron_down_small
                    else
                        R.drawable.ic_chevron_up_small
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = spacing_XS)
                    .height(icon_Size_XXS),
                tint = fill2
            )

        }
        if (isExpanded) {
            // The top padding is applied before the background, so the gap above the panel stays
            // unfilled. Padding applied after the background sits inside the fill6 panel.
            Column(
                modifier = Modifier
                    .padding(top = spacing_S)
                    .background(fill6)
                    .padding(
                        horizontal = spacing_S_PLUS,

                        )
                    .padding(vertical = spacing_S)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.spacedBy(spacing_S),
                horizontalAlignment = Alignment.Start
            ) {
                state.discountItems.forEach { AmountDiscountItem(it) }
            }
        }
    }
}

@Composable
private fun AmountDefaultCurrencyAndLabel(
    state: AmountContentUiState
) {
    // End arrangement keeps the currency value and tax tip flush to the end of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth() // width=match_parent
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 0.dp
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,   // MARKER: 居中对齐
    ) {
        state.totalDefaultCurrencyValue?.let {
            Text(
                text = it,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.s
            )
        }
        state.taxTip?.let {
            // The gap is drawn only with the tax tip, so the row has no trailing gap when the tip
            // is missing.
            VerticalSpacer(size = spacing_XS)
            Text(
                text = it,
                modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_DESC.value),
                color = text2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.s
            )
        }
    }
}
