/*
 * Renders one fitting-feedback question as a padded full-width column: a spacer and divider, a
 * one-line title taken from the dimension's hint, then a segmented control built from the
 * dimension's named options. The index reported by the control's onSelect is passed on to
 * onItemSelected. A null dimension gives an empty title and no options.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.views.SegmentedControl
import com.raldeno.appkit.ui.views.SegmentedControlDataProvider
import com.raldeno.appkit.ui.views.SegmentedControlStyleAdapter
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.pandakit.automation.withIndex

/**
 * Width in dp given to every segmented item through the style adapter below.
 */
const val DIMENSION_ITEM_DEFAULT_WIDTH = 70

@Composable
fun FittingFeedbackEntryView(
    dimension: OrderItemComments.Dimension?,
    onItemSelected: ((index: Int) -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .padding(horizontal = spacing_S_PLUS)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpacer(spacing_S_PLUS)
        HorizontalDivider(color = fill6)
        // Long hints are cut to a single ellipsized line, and a missing hint shows as empty text.
        Text(
            text = dimension?.hint ?: "",
            modifier = Modifier
                .padding(vertical = spacing_S)
                .fillMaxWidth()
                .setContentDesc(OrderContentDescription.TV_FITTING_FEEDBACK_QUESTION_TITLE.value),
            style = textStyle.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Keyed on dimension, so the provider and its item list are built again only when a
        // different dimension is passed in.
        val dataProvider by remember(dimension) {
            mutableStateOf(object : SegmentedControlDataProvider {
                override var isSelectable = false
                // Options without a name are dropped, but the content description keeps the
                // original 1-based position: if the option at index 0 has no name, the next one is
                // tagged with position 2.
                override val items: List<Pair<String, String>> =
                    dimension?.options?.items?.mapIndexedNotNull { index, option ->
                        option.name?.let {
                            val contentDescription =
                                OrderContentDescription.TV_FITTING_FEEDBACK_COMMENT.withIndex(index + 1)
                            it to contentDescription
                        }
                    } ?: emptyList()
            })
        }

        // Built on each recomposition and fixes every item at 70 dp.
        val styleAdapter = object : SegmentedControlStyleAdapter {
            override val itemWidth: Dp = DIMENSION_ITEM_DEFAULT_WIDTH.dp
        }

        // With no onItemSelected given, selections are ignored.
        SegmentedControl(
            data = dataProvider,
            adapter = styleAdapter,
            onSelect = {
                onItemSelected?.invoke(it)
            })
    }
}
