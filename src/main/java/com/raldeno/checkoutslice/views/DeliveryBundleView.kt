/*
 * Renders a bottom sheet of delivery bundles, one row per DeliveryBundleUiModel.
 * DeliveryBundleSelectionView wraps the list in SimpleBottomSheetContainer and draws a
 * DeliveryBundleView for each model. Each row shows a title, optional tip and price texts, an
 * optional radio indicator, an optional subtitle and VIP tags, and ends with either a divider or
 * plain spacing. A tap is passed to onSelect with the bundle id. VIPTagView serves both tag
 * positions, and getSnakeCaseBundleName builds the automation descriptions for the indicator and
 * the trailing tag.
 */
package com.raldeno.checkoutslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.DeliveryBundleUiModel
import com.raldeno.checkoutslice.models.VIPTagType
import com.raldeno.pandakit.ui.compose.SimpleBottomSheetContainer
import java.util.Locale

/**
 * Rows follow the order of uiStates. An empty list still shows the sheet's title and close
 * control, with no rows, and onSelect is passed to every row unchanged.
 */
@Composable
fun DeliveryBundleSelectionView(
    uiStates: List<DeliveryBundleUiModel>,
    onClose: () -> Unit,
    onSelect: ((docId: String) -> Unit)?,
) {
    SimpleBottomSheetContainer(
        title = localizedString(id = R.string.checkout_selectDeliveryMethod),
        titleContentDescription = CheckoutContentDescription.TV_DELIVERY_POPUP_TITLE.value,
        onClose = onClose,
        closeContentDescription = ContentDescription.IV_CLOSE.lowerName
    ) {
        uiStates.forEach { uiState ->
            DeliveryBundleView(uiState = uiState, onSelect = onSelect)
        }
    }
}

@Composable
fun DeliveryBundleView(
    uiState: DeliveryBundleUiModel,
    onSelect: ((docId: String) -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .clickNoIndication(
                onClick = {
                    if (uiState.indicatorRes != null) {
                        // A tap reaches onSelect only when the row has an indicator, a non-null
                        // bundleId and a non-null onSelect. Otherwise it does nothing, so a row
                        // without a radio indicator cannot be selected.
                        uiState.bundleId?.let { onSelect?.invoke(it) }
                    }
                }
            )
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
    ) {

        VerticalSpacer(width = spacing_S_PLUS)

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = uiState.title.value,
                style = textStyle.title,
                modifier = Modifier
                    .padding(end = spacing_S)
                    .setContentDesc(uiState.title.contentDescription),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The weighted spacer takes whatever width the title, prices and indicator leave over,
            // so the prices and indicator sit at the row's end.
            Spacer(modifier = Modifier.weight(1f))

            // The price group is left out entirely when there are no items, so its end padding
            // adds no gap before the indicator.
            if (uiState.tipAndPrices.isNotEmpty()) {
                Row(
                    modifier = Modifier.padding(end = spacing_S),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing_XXS)
                ) {

                    uiState.tipAndPrices.forEach {
                        // Items can have different styles and decorations, so alignByBaseline sets
                        // them on one shared text baseline rather than centring their boxes.
                        Text(
                            text = it.value,
                            modifier = Modifier
                                .alignByBaseline()
                                .setContentDesc(it.contentDescription),
                            textAlign = TextAlign.Center,
                            textDecoration = it.textDecoration,
                            style = it.style,
                            color = it.color,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

                }

            }

            uiState.indicatorRes?.let {
                // For example, bundleName "Express Delivery" gives "rb_express_delivery_selected"
                // with the selected drawable and "rb_express_delivery" with any other drawable. A
                // null name is printed by the template as "null".
                val contentDesc =
                    "rb_${getSnakeCaseBundleName(uiState)}${if (it == R.drawable.ic_radio_control_selected) "_selected" else ""}"

                Image(
                    painterResource(id = it),
                    contentDescription = contentDesc,
                    modifier = Modifier.height(height = icon_Size_XS)
                )
            }
        }

        // The subtitle row appears if either a subtitle or a trailing tag exists, so a tag can
        // show even without subtitle text.
        if (uiState.subtitle != null || uiState.hasTrailingVIPTag) {
            // Set once the subtitle wraps, so the row aligns to the bottom
            var isTwoLines by remember {
                mutableStateOf(false)
            }
            VerticalSpacer(width = spacing_XS)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(end = spacing_S + spacing_M),
                verticalAlignment = if (isTwoLines) Alignment.Bottom else Alignment.CenterVertically
            ) {
                uiState.subtitle?.let {
                    Text(
                        text = it.value,
                        modifier = Modifier
                            .setContentDesc(it.contentDescription)
                            .weight(1f),
                        color = it.color,
                        style = it.style,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        onTextLayout = {
                            if (it.lineCount > 1) isTwoLines = true
                        }
                    )
                }

                if (uiState.hasTrailingVIPTag) {
                    Box(
                        modifier = Modifier.padding(start = spacing_S),
                        contentAlignment = Alignment.Center
                    ) {
                        // The trailing tag uses the smaller XS type. Its description follows the
                        // same naming as the indicator, for example "tv_express_delivery_benefit".
                        VIPTagView(
                            type = VIPTagType.XS,
                            contentDescription = "tv_${getSnakeCaseBundleName(uiState)}_benefit",
                        )
                    }
                }
            }
        }

        // The leading tag sits below the subtitle row and uses the default text, the S type and a
        // fixed description.
        if (uiState.hasLeadingVIPTag) {
            VerticalSpacer(width = spacing_XXS)
            VIPTagView(contentDescription = CheckoutContentDescription.TV_DELIVERY_BENEFIT.value)
        }

        if (uiState.showBottomDivider) {
            // This gap is one dp shorter than in the branch without a divider. With a divider one
            // dp thick, both kinds of row end at the same height.
            VerticalSpacer(width = spacing_S_PLUS - 1.dp)
            HorizontalDivider()
        } else {
            VerticalSpacer(width = spacing_S_PLUS)
        }
    }
}

/**
 * The type sets the tag's height, icon size, gaps and text style through size(), spacing() and
 * style(). The icon is as tall as the tag, and the gap between icon and text equals the end
 * padding. The tag has no start padding, so the icon meets the rounded background's left edge.
 */
@Composable
fun VIPTagView(
    text: String = localizedString(id = R.string.checkout_checkout_delivey_method_alltier_applied),
    type: VIPTagType = VIPTagType.S,
    contentDescription: String? = null,
) {
    Row(
        modifier = Modifier
            .background(color = fill6, shape = RoundedCornerShape(2.dp))
            .height(type.size().dp)
            .padding(end = type.spacing().dp)
            .setContentDesc(contentDescription),
        horizontalArrangement = Arrangement.spacedBy(type.spacing().dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(id = R.drawable.ic_vip_tag), null,
            modifier = Modifier.size(type.size().dp)
        )

        Text(
            text = text,
            style = type.style(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Locale.ROOT keeps the lowercasing the same on every device locale. Only spaces become
 * underscores, so a double space gives two underscores, and a null bundleName stays null.
 */
private fun getSnakeCaseBundleName(uiModel: DeliveryBundleUiModel): String? =
    uiModel.bundleName?.lowercase(Locale.ROOT)?.replace(" ", "_")
