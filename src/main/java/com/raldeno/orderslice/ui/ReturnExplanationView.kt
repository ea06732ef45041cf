/*
 * Renders a return-guidance dialog: a title bar, a scrolling list of step rows, and a bottom
 * button that closes the screen. Each row comes from a ReturnExplanationItemUiState. It shows an
 * 80dp animated image beside a text column holding the title and the subtitle, plus an optional
 * tag, an optional secondary button and an optional footnote, each shown only when its string is
 * non-blank. ReturnExplanationView passes its single onClick to every row, so every row's
 * secondary button fires the same callback. The private sample list below feeds only the preview.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.GifImage
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.models.ReturnExplanationItemUiState
import com.raldeno.orderslice.models.ReturnExplanationUiState
import com.raldeno.pandakit.ui.compose.DialogNavBar
import com.raldeno.pandakit.ui.compose.flow.FlowRow

/**
 * Each sample step fills a different optional field (ctaText, titleTag, extra), so the preview
 * shows each optional part of a row exactly once.
 */
private val itemsUiStates = listOf(
    ReturnExplanationItemUiState(
        imageRes = com.raldeno.orderslice.R.drawable.ic_order_return_ticket,
        titleRes = com.raldeno.orderslice.R.string.order_order_detail_return_guidance_paper_subtitle,
        subtitleRes = com.raldeno.orderslice.R.string.order_order_detail_return_guidance_paper_content,
        ctaText = localizedString(
            com.raldeno.orderslice.R.string.order_order_detail_return_guidance_paper_button
        )
    ),
    ReturnExplanationItemUiState(
        imageRes = com.raldeno.orderslice.R.drawable.ic_order_return_prepare,
        titleRes = com.raldeno.orderslice.R.string.order_order_detail_return_guidance_package_title,
        titleTag = localizedString(com.raldeno.orderslice.R.string.order_bottom_sheet_general_title4_tag),
        subtitleRes = com.raldeno.orderslice.R.string.order_order_detail_return_guidance_package_content
    ),
    ReturnExplanationItemUiState(
        imageRes = com.raldeno.orderslice.R.drawable.ic_order_return_waiting,
        titleRes = com.raldeno.orderslice.R.string.order_order_detail_return_guidance_sealing_title,
        subtitleRes = com.raldeno.orderslice.R.string.order_order_detail_return_guidance_sealing_content,
        extra = localizedString(com.raldeno.orderslice.R.string.order_bottom_sheet_general_footnote)
    ),
)
/**
 * The caller's modifier is applied only to the outer Row; the children start from a fresh
 * Modifier, so caller padding or sizing never reaches the image or the texts.
 */
@Composable
fun ReturnExplanationItemView(
    modifier: Modifier = Modifier,
    uiState: ReturnExplanationItemUiState,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image keeps a fixed 80dp size, and the text column takes whatever width is left
        // after it and the spacer.
        GifImage(
            modifier = Modifier
                .size(80.dp)
                .setContentDesc(uiState.imageContentDescription.value),
            model = uiState.imageRes
        )

        // This gap equals the horizontal padding that ReturnExplanationView puts around the list,
        // so the image-to-text gap matches the edge inset.
        VerticalSpacer(width = spacing_M + spacing_XS_PLUS)

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null or blank tag gives a plain title. Otherwise the title and tag share a
            // FlowRow, so the tag wraps onto its own line when the title leaves no room for it.
            if (uiState.titleTag.isNullOrBlank()) {
                Text(
                    stringResource(id = uiState.titleRes),
                    modifier = Modifier.setContentDesc(uiState.titleContentDescription.value),
                    style = textStyle.body
                )
            } else {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalSpacing = spacing_XS_PLUS,
                    verticalSpacing = spacing_XXS - spacing_XXXS / 2,
                    expanded = true,
                ) {
                    Text(
                        stringResource(id = uiState.titleRes),
                        modifier = Modifier.setContentDesc(uiState.titleContentDescription.value),
                        style = textStyle.body
                    )
                    // The top padding comes before height(20.dp), so the box occupies 20dp plus
                    // half of spacing_XXXS, and the border is drawn only around the 20dp part.
                    // Because the FlowRow's vertical spacing is reduced by that same half, a
                    // wrapped tag still sits spacing_XXS below the title: (spacing_XXS -
                    // spacing_XXXS/2) + spacing_XXXS/2.
                    Box(
                        modifier = Modifier
                            .padding(top = spacing_XXXS / 2)
                            .height(20.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .border(BorderStroke(1.dp, fill1), RoundedCornerShape(2.dp))
                            .padding(horizontal = spacing_XS),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // One line with ellipsis keeps a long tag inside the fixed 20dp box
                        // instead of letting it grow. This branch runs only when titleTag is
                        // non-blank, so the empty fallback is never shown here.
                        Text(
                            uiState.titleTag ?: "",
                            modifier = Modifier.Companion
                                .align(Alignment.CenterStart)
                                .setContentDesc(uiState.titleTagContentDescription?.value),
                            style = textStyle.label,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }

            HorizontalSpacer(height = spacing_XS_PLUS)

            // The subtitle is always shown, whichever optional parts are present.
            Text(
                stringResource(id = uiState.subtitleRes),
                modifier = Modifier.setContentDesc(uiState.subtitleContentDescription.value),
                style = textStyle.subtitle
            )

            // The row's onClick is wired up only here, so a row without ctaText can never invoke
            // the callback.
            if (!uiState.ctaText.isNullOrBlank()) {
                HorizontalSpacer(height = spacing_S)
                SecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .setContentDesc(uiState.ctaContentDescription?.value),
                    text = uiState.ctaText ?: "",
                    size = ButtonSize.S,
                    onClick = onClick
                )
            }
            // The footnote uses the secondary text color and caption style, so it reads as less
            // prominent than the subtitle.
            if (!uiState.extra.isNullOrBlank()) {
                HorizontalSpacer(height = spacing_S)
                Text(
                    modifier = Modifier.setContentDesc(uiState.extraContentDescription?.value),
                    text = uiState.extra ?: "",
                    color = text2,
                    style = textStyle.caption
                )
            }
        }
    }
}

/**
 * The list's onClick reaches only the rows' secondary buttons. The bottom button ignores it.
 */
@Composable
fun ReturnExplanationView(
    uiState: ReturnExplanationUiState,
    onClick: () -> Unit,
) {
    Column {
        DialogNavBar(
            title = uiState.title,
            contentDescription = uiState.titleContentDescription.value,
        )
        HorizontalSpacer(height = spacing_XS_PLUS)
        // With weight(1f), the list takes the height left over after the title bar, the spacers
        // and the button, so the button stays at the bottom while the steps scroll.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(
                    horizontal = spacing_M + spacing_XS_PLUS,
                ),
            verticalArrangement = Arrangement.spacedBy(spacing_M),
        ) {
            // Every row reports the same null content type and no key, so rows are told apart only
            // by position. The lambda's uiState is the item state and shadows the screen state.
            items(
                uiState.itemUiStates,
                contentType = { null }
            ) { uiState ->
                ReturnExplanationItemView(modifier = Modifier.fillMaxWidth(), uiState, onClick)
            }
        }
        HorizontalSpacer(height = spacing_M)
        // This button only pops Navigator.current to close the screen. Its spacing_M side padding
        // is narrower than the list's spacing_M + spacing_XS_PLUS.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M)
                .setContentDesc(uiState.btnContentDescription.value),
            text = stringResource(com.raldeno.orderslice.R.string.order_bottom_sheet_general_cta)
        ) {
            Navigator.current.pop()
        }
        HorizontalSpacer(height = spacing_S)
    }
}



/**
 * Lays out the sample rows with the list's padding and spacing in a plain Column, with no title
 * bar and no bottom button. It passes an empty click lambda, so the CTA does nothing here.
 */
@Preview
@Composable
fun ReturnInfoItemViewPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M + spacing_XS_PLUS, vertical = spacing_XS_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_M),
    ) {
        itemsUiStates.forEach {
            ReturnExplanationItemView(modifier = Modifier.fillMaxWidth(), it, {})
        }
    }
}
