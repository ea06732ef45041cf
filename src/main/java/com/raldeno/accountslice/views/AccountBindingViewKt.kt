/*
 * Renders a binding section from uiState: a spacer, the title, a smaller spacer, then one
 * SimpleCell per visible item, with detail text from buildStatusItem. A null state renders
 * nothing. A click passes the tapped item to onBindingCellClicked, and any state change is left to
 * the caller.
 */
@file:JvmName("AccountBindingViewKt")

package com.raldeno.accountslice.views

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.raldeno.accountslice.models.BindingUiState
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.views.SimpleCell

@Composable
fun AccountBindingView(
    uiState: MutableState<BindingUiState?>,
    onBindingCellClicked: (item: BindingUiState.BindingItem) -> Unit
) {
    // Reading value here subscribes this composable to the MutableState, so assigning a new state
    // recomposes the view.
    val state = uiState.value

    if (state != null) {
        Column {
            HorizontalSpacer(spacing_M)

            Text(
                text = state.title,
                style = textStyle.title
            )

            HorizontalSpacer(spacing_XXS)

            // It only emits one cell per visible item, in order. An
            // empty list shows the title alone.
            state.getVisibleItems().forEach { item ->

                SimpleCell(
                    titleItem = item.textItem,
                    detailItem = item.buildStatusItem(),
                    onClick = { onBindingCellClicked(item) }
                )
            }
        }
    }
}
