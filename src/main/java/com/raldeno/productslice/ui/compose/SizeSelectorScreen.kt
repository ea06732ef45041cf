/*
 * Renders a size picker column: the size tag list, an optional single-line back-in-stock row with
 * a chevron, and the bottom call-to-action buttons. Size variants and button style come from the
 * passed UI state, while the highlighted size is observed from the view model's LiveData, so a
 * selection only shows once the view model updates it. Taps are turned into callbacks and the
 * screen holds no state of its own.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.uimodel.CTAType
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.SizeSelectorContentDescription
import com.raldeno.productslice.model.SizeSelectUiState
import com.raldeno.productslice.viewmodel.SizeSelectViewModel

/**
 * Stateless apart from observing the view model; every user action is forwarded through one of the
 * three lambdas.
 */
@Composable
fun SizeSelectorScreen(
    vm: SizeSelectViewModel,
    uiState: SizeSelectUiState,
    onSelectSize: (MerchantSizeVariant) -> Unit,
    onClickBIS: () -> Unit,
    onClickBottomCTAs: (CTAType) -> Unit
) {
    // Null until the LiveData has a value, so the tag list can first draw with no size
    // highlighted.
    val selectedSize by vm.selectedSize.observeAsState()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1 lets the tag list take the leftover height, so the optional row and the buttons
        // stay at the bottom. Its click handler maps the emitted value back to the first variant
        // whose sizeDescription matches, and a value with no match is dropped without calling
        // onSelectSize.
        SizeTagList(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .setContentDesc(
                    SizeSelectorContentDescription.RV_SIZE_SELECTOR_NEW_SIZE_CHART.value
                ),
            tags = uiState.sizePriceVariants,
            selectedSize = selectedSize,
            onClick = { newSize ->
                uiState.sizePriceVariants.firstOrNull { it.sizeVariant.sizeDescription == newSize }
                    ?.let { onSelectSize(it) }
            }
        )

        // The row is shown only when the view model reports sizes, read here as a plain property
        // rather than observed state.
        if (vm.hasSizes) {
            // The whole 40dp row is the tap target, and debounceClickable guards onClickBIS
            // against rapid repeat taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(fillBg)
                    .debounceClickable(onClick = onClickBIS),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 with a single ellipsized line keeps long text from pushing the chevron
                // off the row.
                Text(
                    text = stringResource(R.string.product_bis_push_extra_cell),
                    modifier = Modifier
                        .weight(1f)
                        .setContentDesc(
                            SizeSelectorContentDescription.TV_SIZE_SELECTOR_MISSING_TITLE.value
                        ),
                    style = textStyle
                        .body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Null content description because the row's text already labels the action.
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right_small),
                    tint = fill1,
                    contentDescription = null,
                    modifier = Modifier.height(icon_Size_XS)
                )
            }
        }

        // The button set comes from uiState.buttonStyle, and the clicked button's CTAType is
        // passed straight to onClickBottomCTAs.
        BottomCTAs(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = spacing_S),
            buttonsStyle = uiState.buttonStyle,
            onClickBtn = onClickBottomCTAs
        )
    }
}
