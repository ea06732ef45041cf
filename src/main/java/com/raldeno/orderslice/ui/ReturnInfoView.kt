/*
 * Renders return information as a horizontally scrolling strip of fixed-width cards, one per
 * ReturnInfoUiState in the given list. ReturnInfoView lays out the strip and hands each state and
 * the shared click callback to ReturnInfoCardView. ReturnInfoCardView fills a
 * NoteItemContainerView with the state's icon and title, plus a body chosen by the state's
 * subtype. DeliveryMethod shows a carrier subtitle, HowToReturn shows a numbered list of string
 * resources, and ReturnStandard shows string resources each followed by a tick icon. Every card
 * ends with the state's bottomTip, which for a DeliveryMethod with a missing carrier is drawn
 * beside a refresh icon instead of as plain text.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.adapters.ReturnInfoUiState
import com.raldeno.pandakit.ui.compose.NoteItemContainerView

/**
 * Builds one card: the header fields come straight from uiState, the body depends on its subtype,
 * and a tap reports that same uiState object back through onClick. Height is taken from
 * uiState.cardHeight, so cards in one row can differ in height while sharing a width.
 */
@Composable
private fun ReturnInfoCardView(
    uiState: ReturnInfoUiState,
    onClick: ((ReturnInfoUiState) -> Unit)?,
) {
    // Every card gets a fixed 186.dp width. A null onClick makes a tap do nothing.
    NoteItemContainerView(
        modifier = Modifier
            .size(186.dp, uiState.cardHeight),
        icon = uiState.icon,
        iconContentDescription = uiState.iconContentDescription?.value,
        title = uiState.title,
        style = textStyle.subtitle,
        titleContentDescription = uiState.titleContentDescription?.value,
        content = {
            when (uiState) {
                is ReturnInfoUiState.DeliveryMethod -> {
                    // The carrier subtitle is drawn in the state's own textColor, while the other
                    // texts in this card set no color of their own.
                    Text(
                        text = uiState.subtitle,
                        modifier = Modifier.setContentDesc(
                            OrderContentDescription.TV_ORDER_RETURN_CARRIER_CONTENT.value,
                        ),
                        style = textStyle.subtitle,
                        color = uiState.textColor,
                    )
                    // When carrierMissing is set, a 72.dp wide block of spacing_S height, filled
                    // with fill6, is drawn spacing_XXXS below the subtitle.
                    if (uiState.carrierMissing) {
                        HorizontalSpacer(height = spacing_XXXS)
                        Box(
                            modifier =
                            Modifier
                                .width(72.dp)
                                .height(spacing_S)
                                .background(fill6),
                        )
                    }
                }

                is ReturnInfoUiState.HowToReturn -> {
                    HorizontalSpacer()
                    Column(
                        verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Numbers start at 1 because index is zero-based, so three resource IDs
                        // give lines prefixed "1. ", "2. " and "3. ". Each line is kept to one
                        // line with an ellipsis, so long steps are truncated rather than wrapped.
                        uiState.contentResIds.forEachIndexed { index, resId ->
                            val guideText = "${index + 1}. ${stringResource(id = resId)}"
                            Text(
                                text = guideText,
                                modifier = Modifier.setContentDesc(
                                    OrderContentDescription.TV_RETURN_GUIDANCE_CONTENT.value,
                                ),
                                style = textStyle.caption,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }

                is ReturnInfoUiState.ReturnStandard -> {
                    HorizontalSpacer()
                    Column(
                        verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        uiState.contentResIds.forEach {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                // weight(1f, fill = false) lets the text shrink and ellipsize when
                                // the row is too narrow, keeping the tick visible. Without fill, a
                                // short text does not stretch, so the tick sits right after it
                                // instead of at the row's end.
                                Text(
                                    text = stringResource(id = it),
                                    modifier =
                                    Modifier
                                        .weight(1f, fill = false)
                                        .setContentDesc(
                                            OrderContentDescription.TV_RETURN_EDU_CONTENT.value,
                                        ),
                                    style = textStyle.caption,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                                VerticalSpacer(width = spacing_XXS)
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_tick_small),
                                    contentDescription = "",
                                    modifier = Modifier.size(14.dp),
                                    tint = fill1,
                                )
                            }
                        }
                    }
                }

                else -> {}
            }
            Spacer(modifier = Modifier.weight(1f))
            if (uiState is ReturnInfoUiState.DeliveryMethod && uiState.carrierMissing) {
                // For a DeliveryMethod with carrierMissing, the tip is a single line followed by a
                // 12.dp refresh icon tinted fill1. The weighted Spacer above takes up the leftover
                // space in the card body, which pushes this tip to the far end of the card.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = uiState.bottomTip,
                        style = textStyle.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    VerticalSpacer(width = spacing_XXS)
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_refresh),
                        contentDescription = "",
                        modifier = Modifier.size(12.dp),
                        tint = fill1,
                    )
                }
            } else {
                // Every other case shows the tip on up to three lines with its own content
                // description. A DeliveryMethod whose isOtherCarrier is true uses the subtitle
                // style, and every other state uses the caption style.
                Text(
                    text = uiState.bottomTip,
                    modifier = Modifier.setContentDesc(uiState.bottomTipContentDescription?.value),
                    style =
                    if (uiState is ReturnInfoUiState.DeliveryMethod && uiState.isOtherCarrier) {
                        textStyle.subtitle
                    } else {
                        textStyle.caption
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
        },
        onClick = {
            onClick?.invoke(uiState)
        },
    )
}

/**
 * Lays out the cards in list order. An empty list gives an empty row that still keeps the Column's
 * spacing_S_PLUS top padding and spacing_XXS bottom padding.
 */
@Composable
internal fun ReturnInfoView(
    cardUiStates: List<ReturnInfoUiState>,
    onClick: ((ReturnInfoUiState) -> Unit)?,
) {
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(top = spacing_S_PLUS)
            .padding(bottom = spacing_XXS),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // contentPadding insets the first and last card by spacing_S_PLUS but lets scrolled cards
        // run to the row's edges. Neighbouring cards are kept spacing_S apart.
        LazyRow(
            contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
            horizontalArrangement = Arrangement.spacedBy(spacing_S),
        ) {
            // Every card receives the same onClick. The card itself supplies its own state when it
            // calls onClick, so the list never needs to know which card was tapped.
            items(cardUiStates) {
                ReturnInfoCardView(
                    uiState = it,
                    onClick = onClick,
                )
            }
        }
    }
}
