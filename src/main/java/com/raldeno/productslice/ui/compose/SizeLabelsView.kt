/*
 * Lays out a size-select label column, aligned to the top and start, with an optional promo label
 * section above an optional dragon label. Both parts are driven by SizeSelectUiState. Only clicks
 * on the dragon label reach the caller, through onClickLabel.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.product.DragonLabel
import com.raldeno.pandakit.product.LabelSection
import com.raldeno.productslice.model.SizeSelectUiState

@Composable
fun SizeLabelsView(
    modifier: Modifier = Modifier,
    uiState: SizeSelectUiState,
    promoStyle: () -> GradientSpanStyle,
    onClickLabel: (Product.DragonLabel.ContextualMessage) -> Unit
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // The promo section is drawn only when the state flag is set, at full width and fixed at 22 dp
    // tall, with promoStyle passed as a provider.
    if (uiState.isLabelSectionVisible) {
        LabelSection(
            modifier = Modifier
                .fillMaxWidth()
                .height(22.dp),
            label = uiState.promoTagLabel,
            style = promoStyle
        )
    }
    // A click passes on just the first contextual message, so with messages [a, b] only a reaches
    // onClickLabel, and a null or empty list makes the click do nothing.
    uiState.dragonLabel?.let {
        DragonLabel(modifier = Modifier
            .padding(top = spacing_XXS)
            .fillMaxWidth(),
            dragonLabel = it,
            onClick = { label -> label.contextualMessages?.firstOrNull()?.let { onClickLabel(it) } })
    }
}
