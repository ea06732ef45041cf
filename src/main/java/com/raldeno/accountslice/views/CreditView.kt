/*
 * Renders the credit screen with Jetpack Compose as an error page, an empty state, or a header
 * followed by a paged list of credit movements. CreditView picks the branch from isError, the
 * header and the paging item count. The header and every list row are drawn through
 * CreditItemContentView. That view lays out a title and an optional subtitle in one row. It keeps
 * two remembered flags and hands them to the content model's modifier and font-size helpers. The
 * list ends with a footer bound to the paging append state.
 */
package com.raldeno.accountslice.views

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.CreditHeader
import com.raldeno.accountslice.models.CreditItem
import com.raldeno.accountslice.models.CreditItemContent
import com.raldeno.accountslice.models.CreditTitle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.ui.compose.LoadStateFooter
import com.raldeno.pandakit.utils.popToRootAndGoto
import com.raldeno.appkit.navigator.Navigator

/**
 * Empty state with the header on top, then a centered icon, message and call-to-action, all inside
 * the modifier the caller passes.
 */
@Composable
internal fun CreditEmptyView(modifier: Modifier, headerContentModel: CreditItemContent) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CreditHeaderView(headerContentModel)
        // The weights 2f above and 3f below split the leftover height 2:3, so with 500dp spare the
        // block sits 200dp from the header and 300dp from the bottom.
        Spacer(modifier = Modifier.weight(2f))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                modifier = Modifier.size(icon_Size_S),
                painter = painterResource(id = R.drawable.ic_coupon),
                contentDescription = null,
                tint = text2
            )
            HorizontalSpacer(height = spacing_XS_PLUS)
            Text(
                text = stringResource(id = R.string.account_credit_empty),
                modifier = Modifier.setContentDesc(AccountContentDescription.TV_EMPTY_PAGE_TITLE.value),
                style = textStyle.title
            )
            HorizontalSpacer(height = spacing_L)
            // A fixed 225 by 42dp filled box acts as the button, with its tap handler attached
            // through clickNoIndication.
            Box(
                modifier = Modifier
                    .size(width = 225.dp, height = 42.dp)
                    .background(color = fill1)
                    .setContentDesc(AccountContentDescription.BTN_EMPTY_VIEW.value)
                    .clickNoIndication {
                        // The tap calls popToRootAndGoto with HOME on Navigator.current.
                        Navigator.current.popToRootAndGoto(NavItemName.HOME)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.account_credit_empty_cta),
                    color = text3,
                    style = textStyle.button
                )
            }
        }
        Spacer(modifier = Modifier.weight(3f))
    }
}

/**
 * The box is a fixed 80dp high with spacing_M padding above and below, so the content row gets
 * 80dp minus twice spacing_M.
 */
@Composable
internal fun CreditHeaderView(contentModel: CreditItemContent) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = 80.dp)
            .padding(vertical = spacing_M)
    ) {
        CreditItemContentView(contentModel = contentModel)
    }
}

/**
 * The title sits at the start and the subtitle at the end, with the gap between them set by
 * SpaceBetween.
 */
@Composable
internal fun CreditItemContentView(contentModel: CreditItemContent) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val appearance = contentModel.appearance
        // Both flags are remembered, so they survive recomposition. adjustFontSize starts true and
        // nothing here changes it. subtitleSmallFont is written only by reduceFontSizeIfNeeded.
        val adjustFontSize = remember { mutableStateOf(value = true) }
        val subtitleSmallFont = remember { mutableStateOf(value = false) }

        Text(
            text = contentModel.title,
            // Only the title passes isTitle = true. The subtitle passes false with the same state.
            modifier = contentModel.modifier(
                scope = this,
                isTitle = true,
                isAlignCenter = adjustFontSize
            ),
            color = appearance.titleTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = appearance.maxLines,
            style = appearance.titleTextStyle
        )
        // Transaction rows keep at least a spacing_XS_PLUS gap between title and subtitle.
        if (contentModel.isTransaction) {
            VerticalSpacer(width = spacing_XS_PLUS)
        }
        // A null subtitle leaves the title alone in the row.
        contentModel.subtitle?.let { subtitle ->
            Text(
                text = subtitle,
                modifier = contentModel.modifier(
                    scope = this,
                    isTitle = false,
                    isAlignCenter = adjustFontSize
                ),
                color = appearance.subtitleTextColor,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                // Lets the model adapt the subtitle style to the measured layout
                onTextLayout = { result: TextLayoutResult ->
                    contentModel.reduceFontSizeIfNeeded(
                        result = result,
                        reduceFontSize = subtitleSmallFont
                    )
                },
                style = contentModel.textStyleFor(subtitleSmallFont.value)
            )
        }
    }
}

/**
 * Draws one list row. Its content lines are stacked with spacing_XXS between them, with
 * spacing_S_PLUS above them and a divider at the bottom.
 */
@Composable
internal fun CreditItemView(itemModel: CreditItem) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing_XXS),
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpacer(height = spacing_S_PLUS)
        itemModel.creditItemContents.forEach {
            CreditItemContentView(contentModel = it)
        }
        // This spacer is 1dp shorter than the top one and sits directly above the divider.
        HorizontalSpacer(height = spacing_S_PLUS - 1.dp)
        HorizontalDivider()
    }
}

/**
 * A 52dp row with spacing_S padding above and below holds a single-line title that ends in an
 * ellipsis when it is too long.
 */
@Composable
internal fun CreditTitleView(titleModel: CreditTitle) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(vertical = spacing_S),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = titleModel.title,
            modifier = Modifier
                .fillMaxWidth()
                .setContentDesc(AccountContentDescription.TV_TRANSACTION_TITLE.value),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.title
        )
    }
}

/**
 * The caller supplies the header, the paged movements, the error flag and the retry action. This
 * function only chooses which view to draw.
 */
@Composable
internal fun CreditView(
    header: CreditHeader?,
    movements: LazyPagingItems<CreditItem>,
    isError: Boolean,
    retry: () -> Unit
) {
    // The error flag wins over everything else, and retry goes straight to the error page button.
    if (isError) {
        ErrorPage(onClickBtn = retry)
    } else {
        // With no error and a null header, nothing is drawn.
        if (header != null) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = spacing_M)
                    .setContentDesc(AccountContentDescription.PAGE_CREDIT.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // itemCount counts only the items paging has loaded so far. It is also zero before
                // the first page arrives, and the empty view shows then too.
                if (movements.itemCount == 0) {
                    CreditEmptyView(
                        modifier = Modifier.fillMaxSize(),
                        headerContentModel = header.contentModel
                    )
                } else {
                    CreditHeaderView(contentModel = header.contentModel)
                    // A CreditTitle is built with its default arguments on each composition of
                    // this branch.
                    CreditTitleView(titleModel = CreditTitle())
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Keys come from each item's id, so rows keep their identity when pages
                        // are inserted. Every row shares the content type "CreditItem", so
                        // compositions can be reused across rows. Reading movements[index] also
                        // tells paging which position is shown, which drives loading of further
                        // pages.
                        items(
                            count = movements.itemCount,
                            key = movements.itemKey { it.id },
                            contentType = movements.itemContentType { "CreditItem" }
                        ) { index ->
                            movements[index]?.let {
                                CreditItemView(itemModel = it)
                            }
                        }
                        // The footer is always the last item. It reflects the append load state,
                        // and its retry calls movements.retry() to retry failed page loads.
                        item {
                            LoadStateFooter(movements.loadState.append) { movements.retry() }
                        }
                    }
                }
            }
        }
    }
}
