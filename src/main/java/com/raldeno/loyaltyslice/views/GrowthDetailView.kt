/*
 * Renders a growth detail screen as a vertical Compose list, hosting the view-based
 * GrowthDetailItemView for each row it draws. GrowthDetailView picks a renderer per model type:
 * head models go through GrowthDetailHeaderView, which wraps the item view in a bordered, padded
 * box, and item models are shown directly. Both paths convert their model to
 * GrowthDetailItemUIModel before binding.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.models.GrowthDetailHeadModel
import com.raldeno.loyaltyslice.models.GrowthDetailItemModel
import com.raldeno.loyaltyslice.models.GrowthDetailItemUIModel
import com.raldeno.loyaltyslice.models.GrowthDetailUIModel

@Composable
fun GrowthDetailHeaderView(headModel: GrowthDetailHeadModel) {
    // Modifier order matters here. The background spans the full width, the first padding insets
    // the 8dp border from the edges, and the second padding keeps the hosted view clear of the
    // border, with spacing_M of extra vertical room.
    Box(
        Modifier
            .fillMaxWidth()
            .background(Color(colorInt(R.color.fill_background)))
            .padding(horizontal = spacing_M, vertical = 0.dp)
            .border(
                width = 8.dp,
                color = headModel.borderColor
            )
            .padding(horizontal = spacing_XS_PLUS, vertical = spacing_XS_PLUS + spacing_M)
    ) {
        // The view is created in the factory; the model is bound in the update block so it
        // follows recomposition.
        AndroidView({ context ->
            GrowthDetailItemView(context)
        }, update = { view ->
            view.bind(GrowthDetailItemUIModel.fromHeadModel(headModel))
        })
    }
}

@Composable
fun GrowthDetailView(list: List<GrowthDetailUIModel>) {
    // The top content padding and spacedBy together put spacing_M above the first row and between
    // rows.
    LazyColumn(
        contentPadding = PaddingValues(top = spacing_M),
        verticalArrangement = Arrangement.spacedBy(spacing_M),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Models that are neither head nor item fall to the else branch and emit no content.
        items(list) { model ->
            when (model) {
                is GrowthDetailHeadModel -> GrowthDetailHeaderView(model)
                is GrowthDetailItemModel -> AndroidView({ context ->
                    GrowthDetailItemView(context)
                }, update = { view ->
                    // Same bind in the update block as the header.
                    view.bind(GrowthDetailItemUIModel.fromItemModel(model))
                })
                else -> Unit
            }
        }
    }
}
