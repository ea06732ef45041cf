/*
 * Builds a stateless Compose screen that shows a heading and a list of tappable tiles, all read
 * from a FeedbackEntranceUiState. The screen passes each list entry to FeedbackItem, which draws
 * that entry's title, subtitle and a chevron icon. A tap on a tile calls that entry's own onClick
 * lambda, so the caller decides what each tile does. Each text gets a value from
 * AccountContentDescription through setContentDesc.
 */
package com.raldeno.accountslice.views.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.FeedbackEntranceItemUiState
import com.raldeno.accountslice.models.FeedbackEntranceUiState
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication

@Preview
@Composable
private fun FeedbackCollectionEntrancePreview() {
    PreviewHelper()
    // The sample state has two entries whose onClick lambdas do nothing, so the tiles render in
    // preview but taps have no effect.
    FeedbackCollectionEntranceScreen(
        uiState = FeedbackEntranceUiState(
            title = "请选择问题类型",
            list = listOf(
                FeedbackEntranceItemUiState(
                    title = "订单相关问题",
                    subTitle = "在线客服为您解决订单退货及其他问题",
                    onClick = {}
                ),
                FeedbackEntranceItemUiState(
                    title = "APP体验优化建议",
                    subTitle = "留下APP使用反馈帮助我们为您提供更好的服务",
                    onClick = {}
                )
            )
        )
    )
}

/**
 * Renders the title and one tappable tile per entry in uiState.list.
 */
@Composable
fun FeedbackCollectionEntranceScreen(
    uiState: FeedbackEntranceUiState
) {
    // The background comes before the padding, so the fill covers the padded margins too. Padding
    // is set only on the sides and top, so the list can run to the bottom edge.
    Column(
        modifier = Modifier
            .background(fillBg)
            .padding(horizontal = spacing_M)
            .padding(top = spacing_M)
    ) {
        Text(
            text = uiState.title,
            style = textStyle.title,
            modifier = Modifier.setContentDesc(AccountContentDescription.TV_FEEDBACK_ENTRANCE_TITLE.value)
        )
        HorizontalSpacer()
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(spacing_S)
        ) {
            // Items are created by index with no key, so Compose tracks them by position. An empty
            // list shows only the heading, and each index reads the list again on every
            // recomposition.
            items(uiState.list.size) { index ->
                FeedbackItem(uiState.list[index])
            }
        }
    }
}

@Composable
private fun FeedbackItem(item: FeedbackEntranceItemUiState) {
    // The click handler is placed before the padding, so the whole rounded tile responds to taps,
    // including its padded border. It uses clickNoIndication, so no press indication is requested.
    Row(
        modifier = Modifier
            .background(color = fill6, shape = RoundedCornerShape(4.dp))
            .clickNoIndication { item.onClick() }
            .padding(spacing_S_PLUS),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F) gives the text column all the width left after the spacer and the icon. Long
        // text then wraps instead of pushing the chevron out of the row.
        Column(modifier = Modifier.weight(1F)) {
            Text(
                text = item.title,
                style = textStyle.title,
                modifier = Modifier.setContentDesc(AccountContentDescription.TV_FEEDBACK_ENTRANCE_CELL_TITLE.value)
            )
            HorizontalSpacer(spacing_XXS)
            Text(
                text = item.subTitle,
                color = text2,
                style = textStyle.subtitle,
                modifier = Modifier.setContentDesc(AccountContentDescription.TV_FEEDBACK_ENTRANCE_CELL_SUBTITLE.value))
        }
        VerticalSpacer(spacing_M)
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right_small),
            contentDescription = "",
            tint = fill3,
        )
    }
}
