/*
 * Renders a min/max price range entry made of two numeric text fields with a short dash between
 * them and a fixed-height error row below. PriceInputModule reads the current values and validity
 * through lambdas. It reports every edit as a full (min, max) pair through onChangePrice, so the
 * caller owns the state and must feed the new strings back for the fields to change. Each field is
 * a PriceTextField that picks its colors from validity, focus and emptiness and draws its title,
 * placeholder and underline through PriceRangeDecoration. When either field reports it is
 * unfocused, onFocusLost is called.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.PriceModuleUiState

/**
 * Both fields take the same isPriceRangeInvalid() result, so an invalid range turns both fields
 * red, not only the one that caused it.
 */
@Composable
fun PriceInputModule(
    uiState: PriceModuleUiState,
    startPrice: () -> String,
    endPrice: () -> String,
    onChangePrice: (min: String, max: String) -> Unit,
    isPriceRangeInvalid: () -> Boolean,
    onFocusLost: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalSpacer()
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An edit in the min field is paired with endPrice() read at the moment of the edit,
            // so the caller always receives both bounds together. For example, typing "5" with max
            // "100" sends ("5", "100").
            PriceTextField(
                modifier = Modifier.weight(1f),
                value = startPrice(),
                label = stringResource(R.string.listing_refinePriceRangeMin),
                title = uiState.priceLabel,
                isInvalid = isPriceRangeInvalid(),
                onValueChange = {
                    onChangePrice(it, endPrice())
                },
                onFocusLost = onFocusLost,
            )
            // A 16 by 1 dp spacer with a fill5 background draws the dash between the two fields.
            Spacer(
                modifier = Modifier
                    .background(fill5)
                    .size(16.dp, 1.dp),
            )
            // This mirrors the min field: the new text becomes max, and startPrice() is read at
            // the moment of the edit.
            PriceTextField(
                modifier = Modifier.weight(1f),
                value = endPrice(),
                label = stringResource(R.string.listing_refinePriceRangeMax),
                title = uiState.priceLabel,
                isInvalid = isPriceRangeInvalid(),
                onValueChange = {
                    onChangePrice(startPrice(), it)
                },
                onFocusLost = onFocusLost,
            )
        }
        Spacer(modifier = Modifier.height(spacing_XXXS))
        // The Box keeps a fixed 16 dp height whether or not the message is shown, so the content
        // below does not shift when validity flips.
        Box(
            modifier = Modifier
                .height(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            if (isPriceRangeInvalid()) {
                Text(
                    text = stringResource(R.string.listing_filter_price_false),
                    color = textRed,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.caption,
                )
            }
        }
    }
}

/**
 * Stacks the title and the input on one row above a divider tinted fillColor. The label is
 * overlaid as a placeholder while value is empty.
 */
@Composable
private fun PriceRangeDecoration(
    title: String,
    label: String,
    textColor: Color,
    fillColor: Color,
    value: String,
    content: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = textColor,
                style = textStyle.body,
            )

            Box(contentAlignment = Alignment.TopStart) {
                content()
                // The placeholder is drawn after content, so it sits over the empty input, and it
                // disappears once any character is entered.
                if (value.isEmpty()) {
                    Text(
                        text = label,
                        color = text2,
                        style = textStyle.body,
                    )
                }
            }
        }

        HorizontalDivider(color = fillColor)
    }
}

/**
 * Wraps BasicTextField with focus tracking, state-driven colors and the shared decoration. It does
 * not filter the text: every change goes straight to onValueChange.
 */
@Composable
private fun PriceTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    title: String,
    isInvalid: Boolean,
    onValueChange: (String) -> Unit,
    onFocusLost: () -> Unit,
) {
    // Focus is held only locally. It is used for coloring and is written by onFocusChanged below.
    var isFocused by remember { mutableStateOf(false) }
    // The order of checks sets priority: invalid beats focused, and focused beats empty. A focused
    // field in an invalid range is red, a focused empty field uses text1/fill1, an unfocused empty
    // one uses text2/fill5, and an unfocused "100" uses text1/fill1.
    val colors = remember(value, isInvalid, isFocused) {
        when {
            isInvalid -> textRed to fillRed
            isFocused -> text1 to fill1
            value.isEmpty() -> text2 to fill5
            else -> text1 to fill1
        }
    }
    val (textColor, fillColor) = colors
    val focusManager = LocalFocusManager.current

    // Pressing the Search action clears focus. That fires onFocusChanged on this field and so
    // calls onFocusLost.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .onFocusChanged {
                isFocused = it.isFocused
                // Any callback that reports an unfocused state triggers onFocusLost. Nothing
                // checks that the field was focused just before.
                if (it.isFocused.not()) {
                    onFocusLost()
                }
            },
        textStyle = textStyle.body.copy(color = textColor),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Search,
        ),
        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
        singleLine = true,
        decorationBox = {
            PriceRangeDecoration(
                title = title,
                label = label,
                textColor = textColor,
                fillColor = fillColor,
                value = value,
            ) {
                // it is the inner editable field handed over by BasicTextField. It must be invoked
                // here, or no input is drawn.
                it()
            }
        },
    )
}

/**
 * The preview keeps both values in local state and writes both back from onChangePrice, as a real
 * caller must. Validity is fixed at false, so the error row stays empty.
 */
@Preview
@Composable
fun RangedInputModulePreview() {
    var startPrice by remember {
        mutableStateOf("")
    }
    var endPrice by remember {
        mutableStateOf("")
    }

    PreviewHelper()
    PriceInputModule(
        uiState = PriceModuleUiState(),
        startPrice = { startPrice },
        endPrice = { endPrice },
        onChangePrice = { min, max ->
            startPrice = min
            endPrice = max
        },
        isPriceRangeInvalid = { false },
        onFocusLost = {},
    )
}
