/*
 * Renders a Compose return summary screen: a scrolling list of mixed rows sits above a
 * notification and a confirm button. buildItemUiStates builds those rows once from a
 * ReturnSummaryViewModel. Its two shipping rows hold derivedStateOf values, so their text follows
 * the view model's pickup address and pickup date state without rebuilding the list.
 * ReturnSummaryView picks a composable for each row by its type and passes taps up through
 * callbacks. A preview draws the screen from mock rows.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import com.raldeno.orderslice.models.ReturnSummaryItemUiState
import com.raldeno.orderslice.models.getNamePhoneAddress
import com.raldeno.orderslice.viewmodels.ReturnSummaryViewModel

/**
 * Draws one product row: the SimpleProductView is inset horizontally and has equal spacers above
 * and below it. A divider is drawn underneath only when showDivider is true, so the caller decides
 * where products are separated.
 */
@Composable
fun ReturnProductView(
    uiState: BoutiqueItemCellModel,
    showDivider: Boolean,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        HorizontalSpacer(spacing_S_PLUS)
        SimpleProductView(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M, vertical = 0.dp),
            uiState,
        )
        HorizontalSpacer(spacing_S_PLUS)
        if (showDivider) {
            HorizontalDivider()
        }
    }
}

/**
 * The lazy list takes weight 1f inside the full-size column, so it fills the height left over
 * after the notification, button and spacers below it, and it scrolls when its rows overflow.
 * Every callback defaults to an empty lambda, which lets callers such as the preview leave them
 * out.
 */
@Composable
fun ReturnSummaryView(
    modifier: Modifier = Modifier,
    itemUiStates: List<ReturnSummaryItemUiState>,
    onTypeSelected: (ReturnSummaryItemUiState.ShippingInfo.Type) -> Unit = {},
    onDefaultClick: () -> Unit = {},
    onDefaultAction: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Items are emitted by index, and each index is looked up in itemUiStates. Shipping
            // rows, titles and products get their own composables, while any other row type
            // renders nothing. A title is cut to one line with an ellipsis rather than wrapping.
            items(itemUiStates.size) {
                when (val itemState = itemUiStates[it]) {
                    is ReturnSummaryItemUiState.ShippingInfo -> ShippingInfoView(
                        itemState,
                        onTypeSelected
                    )
                    is ReturnSummaryItemUiState.Title -> Text(
                        itemState.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = spacing_M, vertical = 0.dp)
                            .padding(top = spacing_S_PLUS),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = textStyle.subtitle
                    )
                    is ReturnSummaryItemUiState.Product -> ReturnProductView(
                        itemState.item,
                        itemState.isDividerVisible,
                    )
                    else -> {}
                }
            }
        }
        // The default-size spacer separates the list from the footer, and the matching spacer
        // after the button leaves room at the bottom edge.
        HorizontalSpacer()
        // A tap on the notification goes to onDefaultClick, and a tap on the confirm button goes
        // to onDefaultAction. The list's own taps use onTypeSelected instead.
        ReturnNotificationView(onClick = onDefaultClick)
        PrimaryButton(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M, vertical = 0.dp),
            text = stringResource(R.string.order_return_process_summary_confirm_button_title),
            onClick = onDefaultAction,
        )
        HorizontalSpacer()
    }
}

/**
 * PreviewHelper is called before the screen. The screen gets a background colour and mock rows but
 * no callbacks, so taps in the preview do nothing.
 */
@Preview
@Composable
private fun ReturnSummaryViewPreview() {
    PreviewHelper()
    ReturnSummaryView(
        modifier = Modifier.background(fillBg),
        itemUiStates = mockReturnSummaryUiState(),
    )
}

/**
 * The whole section is clickable without a ripple and reports the row's own type. That tells the
 * parent whether the address or the pickup date section was tapped. In the header row, the title
 * has weight 1f, so a long title shrinks and ends in an ellipsis instead of pushing the chevron
 * off screen.
 */
@Composable
private fun ShippingInfoView(
    shippingInfo: ReturnSummaryItemUiState.ShippingInfo,
    onTypeSelected: (ReturnSummaryItemUiState.ShippingInfo.Type) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M, vertical = 0.dp)
            .clickNoIndication { onTypeSelected(shippingInfo.type) }
    ) {
        HorizontalSpacer(spacing_S_PLUS)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(shippingInfo.titleRes),
                modifier = Modifier.weight(1f),
                style = textStyle.subtitle,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            VerticalSpacer(spacing_S)
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_small),
                contentDescription = "",
                tint = fill1
            )
        }
        HorizontalSpacer(spacing_XS_PLUS)
        // The body text and its colour both come from the shipping info state. The text is capped
        // at three lines with an ellipsis, and the end padding keeps it clear of the chevron
        // column above.
        Text(
            shippingInfo.getContent(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = spacing_L),
            color = shippingInfo.getTextColor(),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 3,
            style = textStyle.body
        )
        HorizontalSpacer(spacing_S_PLUS)
        HorizontalDivider()
    }
}

/**
 * remember has no keys, so the list is built once while this call stays in the composition. Later
 * changes to vm.sectionTitle or vm.parameter.productItems are not picked up. The two shipping rows
 * stay live because they hold derivedStateOf objects, which re-read the view model's state when
 * they are read. The wrapping mutableStateOf is unwrapped straight away with .value.
 */
@Composable
internal fun buildItemUiStates(vm: ReturnSummaryViewModel): List<ReturnSummaryItemUiState> {
    return remember {
        mutableStateOf(
            mutableListOf<ReturnSummaryItemUiState>().apply {
                add(
                    ReturnSummaryItemUiState.ShippingInfo(
                        R.string.order_return_process_summary_pickup_address_section_header,
                        derivedStateOf {
                            // Reading vm.pickupAddress.value inside derivedStateOf subscribes to
                            // it, so the content is recomputed whenever the address changes. While
                            // the address is null, the content is null.
                            vm.pickupAddress.value?.getNamePhoneAddress()
                        },
                        R.string.order_return_process_summary_pickup_address_description,
                        ReturnSummaryItemUiState.ShippingInfo.Type.ADDRESS,
                    )
                )
                add(
                    ReturnSummaryItemUiState.ShippingInfo(
                        R.string.order_return_process_summary_item_pickup_time_section_header,
                        derivedStateOf {
                            // A chosen date is padded with one space on each side before it is
                            // formatted into the "selected" string. For example, "3:30 - 5:30" is
                            // passed as " 3:30 - 5:30 ". A null date stays null, and the row also
                            // carries the "empty" description resource.
                            vm.pickupDateText.value?.let {
                                R.string.order_return_process_summary_item_pickup_time_section_description_selected.localizedString(
                                    " $it "
                                )
                            }
                        },
                        R.string.order_return_process_summary_item_pickup_time_section_description_empty,
                        ReturnSummaryItemUiState.ShippingInfo.Type.PICKUP_DATE,
                    )
                )
                // The title text is read from the view model once, at build time, and does not
                // update later.
                add(ReturnSummaryItemUiState.Title(vm.sectionTitle))
                val products = vm.parameter.productItems
                // Every product except the last gets a divider, so three products give the flags
                // true, true, false. A single product gets no divider, and an empty product list
                // adds no product rows after the title.
                addAll(products.mapIndexed { index, itemCellModel ->
                    ReturnSummaryItemUiState.Product(itemCellModel.boutiqueItemCellModel, index != products.lastIndex)
                })
            }
        )
    }.value
}

/**
 * Mock data
 */
private fun mockReturnSummaryUiState(): List<ReturnSummaryItemUiState> =
    listOf(
        ReturnSummaryItemUiState.ShippingInfo(
            R.string.order_return_process_summary_pickup_address_section_header,
            mutableStateOf(null),
            R.string.order_return_process_summary_pickup_address_description,
            ReturnSummaryItemUiState.ShippingInfo.Type.ADDRESS,
        ),
        ReturnSummaryItemUiState.ShippingInfo(
            R.string.order_return_process_summary_item_pickup_time_section_header,
            mutableStateOf("2018.11.09 3:30 - 5:30"),
            R.string.order_return_process_summary_item_pickup_time_section_description_empty,
            ReturnSummaryItemUiState.ShippingInfo.Type.PICKUP_DATE,
        ),
        ReturnSummaryItemUiState.Title("退货商品(3)件"),
        ReturnSummaryItemUiState.Product(
            BoutiqueItemCellModel(
                "1",
                "2tg32253y",
                "https://images.shop.example/products/sample_300.jpg",
                "Coach",
                "Coach经典",
                1,
                " S 偏大",
                "8IX",
                "$11889.09",
                "KKGI33O3",
                false,
                false,
                "$252890.09"
            )
        ),
        ReturnSummaryItemUiState.Product(
            BoutiqueItemCellModel(
                "2",
                "2tg32253y",
                "https://images.shop.example/products/sample_300.jpg",
                "巴宝莉",
                "闪闪tooth吧额",
                1,
                " M 偏大",
                "8IX",
                "$11889.09",
                "KKGI33O3",
                false,
                false,
                "$252890.09"
            )
        ),
        ReturnSummaryItemUiState.Product(
            BoutiqueItemCellModel(
                "3",
                "2tg8953y",
                "https://images.shop.example/products/sample_300.jpg",
                "普拉达",
                "经典经典扑啦啦",
                1,
                " L 偏大",
                "8IX",
                "$11889.09",
                "KKGI33O3",
                false,
                false,
                "$252890.09"
            ), false
        ),
    )
