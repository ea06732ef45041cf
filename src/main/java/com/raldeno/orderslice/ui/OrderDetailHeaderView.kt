/*
 * Renders an order header as a column of rows that can be shown collapsed or expanded.
 * OrderDetailHeaderView receives the items and a MutableState<Boolean> from its caller. When the
 * state is false it keeps only the items whose alwaysShow is true. It draws each Content item as
 * either a divider or an OrderInfoRow. It draws each Toggle item as a clickable row that flips
 * that same state, which makes the header recompose with the other item set. Because the state is
 * passed in rather than remembered inside the header, the caller decides how long the expanded
 * choice survives.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.Content
import com.raldeno.orderslice.models.OrderDetailHeaderItem
import com.raldeno.orderslice.models.Toggle
import com.raldeno.pandakit.ui.view.OrderInfoRow
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.utils.annotated

@Composable
@Preview
private fun OrderDetailHeaderPreview() {
    val modifier = Modifier.padding(spacing_S_PLUS)
    val headerItems = buildPreviewHeaderItems()
    // The remember keeps the flag across recompositions of the preview. It starts false, so the
    // first frame runs the collapsed filter.
    val expandState = remember { mutableStateOf(false) }
    // No copy callback is given, so the rows receive null as their onClickCopyAction.
    OrderDetailHeaderView(
        modifier = modifier,
        items = headerItems,
        expandState = expandState,
        onCopy = null
    )
}

/**
 * Filters the items by the expand flag, then emits one child per remaining item in list order. For
 * the preview's twelve entries, the expanded view emits all twelve. The collapsed view keeps only
 * the entries whose alwaysShow is true, which includes the four rows that set it explicitly. The
 * caller must keep passing the same MutableState instance, or toggling has no lasting effect.
 */
@Composable
fun OrderDetailHeaderView(
    modifier: Modifier = Modifier,
    items: List<OrderDetailHeaderItem>,
    expandState: MutableState<Boolean>,
    onCopy: ((value: String) -> Unit)? = null
) {
    // Collapsed state only shows the items flagged to always be visible
    val showItems = if (expandState.value) items else items.filter { it.alwaysShow }
    // spacedBy puts spacing_XS between every pair of children. A divider therefore gets that gap
    // plus its own vertical padding on each side.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing_XS)
    ) {
        // The when has exactly two branches, Toggle and Content, with no else branch. A Toggle
        // placed mid-list renders mid-list, because order is taken straight from the filtered
        // items.
        showItems.forEach { item ->
            when (item) {
                is Toggle -> ToggleView(expandState)
                is Content -> {
                    // isDivider is checked before anything else. A divider row therefore never
                    // reaches OrderInfoRow, and any title or value it holds is not drawn.
                    if (item.rowUiState.isDivider) {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = spacing_XS)
                        )
                    } else {
                        // onCopy is forwarded unchanged to every row. Each row's own state, such
                        // as enableCopyValue on the preview's order code row, is passed to
                        // OrderInfoRow together with it.
                        OrderInfoRow(uiState = item.rowUiState, onClickCopyAction = onCopy)
                    }
                }
            }
        }
    }
}

/**
 * Reads and writes the shared flag. The label, its content description and the chevron are all
 * picked from the same expandState.value, so the three stay in agreement after each click.
 */
@Composable
private fun ToggleView(expandState: MutableState<Boolean>) {
    // The click target spans the full width because of fillMaxWidth. Each click negates the
    // current value, so two clicks return the header to where it started.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickNoIndication { expandState.value = !expandState.value },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When expanded, it shows the see-less string with the collapse description. When
        // collapsed, it shows the more-info string with the expand description, so automation can
        // tell the two states apart.
        Text(text = stringResource(if (expandState.value) R.string.order_order_detail_seeless else R.string.order_order_detail_more_info),
            modifier = Modifier.setContentDesc((if (expandState.value) OrderContentDescription.BTN_ORDER_COLLAPSE else OrderContentDescription.BTN_ORDER_EXPAND).value),
            color = text4, style = textStyle.caption
        )
        // Inserts a fixed spacing_XS spacer between the label and the chevron inside the Row.
        VerticalSpacer(spacing_XS)
        // The icon's contentDescription is an empty string, while the Text above carries the
        // content description for this control. The chevron points up when expanded and down when
        // collapsed, at a fixed height of 18.dp.
        Icon(
            painter = painterResource(if (expandState.value) R.drawable.ic_chevron_up_small else R.drawable.ic_chevron_down_small),
            contentDescription = "",
            modifier = Modifier.height(18.dp),
            tint = fill4
        )
    }
}

/**
 * Builds sample data for the preview only. It contains eleven Content entries followed by a single
 * Toggle at the end. Four rows set alwaysShow = true, and the others leave it to the Content
 * default. One entry is a bare divider, and one row turns on enableCopyValue.
 */
private fun buildPreviewHeaderItems(): List<OrderDetailHeaderItem> {
    // List order is display order: the price rows come before the divider, and the order code and
    // tracking rows come after it.
    return listOf(
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_total_price_new,
                ),
                valueItem = TextItem(
                    value = "￥99989.09".annotated,
                    style = textStyle.L_Bold,
                    color = text1
                ),
                tag = "价格已含税"
            ), alwaysShow = true
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_total_price,
                ),
                valueItem = TextItem(
                    value = "￥889987990.22".annotated,
                ),
            )
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_shipping_fee,
                ),
                valueItem = TextItem(
                    value = "￥100.22".annotated,
                ),
            )
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_promo_code_new,
                ),
                valueItem = TextItem(
                    value = "￥1000.22".annotated,
                    color = textRed
                ),
            )
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                isDivider = true
            )
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_order_code,
                ),
                valueItem = TextItem(
                    value = "YUS12N".annotated,
                ),
                enableCopyValue = true
            ), alwaysShow = true
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_tracking_information,
                ),
                valueItem = TextItem(
                    value = "张三 10000000000".annotated,
                ),
            ), alwaysShow = true
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_tracking_shipping_to,
                ),
                valueItem = TextItem(
                    value = "示例市示例区示例路1号".annotated,
                ),
            ), alwaysShow = true
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_item_number,
                ),
                valueItem = TextItem(
                    value = "2".annotated,
                ),
            )
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_title_label_cancelled_items,
                ),
                valueItem = TextItem(
                    value = "1".annotated,
                ),
            )
        ),
        Content(
            rowUiState = OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_order_create_date,
                ),
                valueItem = TextItem(
                    value = "2023/3/4".annotated,
                ),
            )
        ),
        Toggle

    )
}
