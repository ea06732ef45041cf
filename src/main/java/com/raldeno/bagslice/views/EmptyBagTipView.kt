/*
 * Draws the empty-bag placeholder in Compose and provides a design-time preview of it.
 * EmptyBagTipView stacks a tinted icon, a spacer and a title inside a full-width box of fixed
 * height. The preview passes it the bag icon and the empty-bag string inside a padded column.
 */
package com.raldeno.bagslice.views

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R

/**
 * Fixed-height empty-bag placeholder: one icon above one title, both centred on a fill6
 * background. Callers choose only the drawable and string resources.
 */
@Composable
internal fun EmptyBagTipView(
    @DrawableRes drawableRes: Int,
    @StringRes titleRes: Int,
) {
    // The fixed 188.dp height with Arrangement.Center keeps the icon and title centred vertically
    // however short the title is. Vertical padding is zero, so the whole height is available and
    // only the sides are inset by spacing_S_PLUS.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(188.dp)
            .background(fill6)
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 0.dp,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tint of fill4 paints the drawable in that single colour instead of its own colours.
        Icon(
            painter = painterResource(drawableRes),
            contentDescription = "",
            tint = fill4
        )
        HorizontalSpacer(spacing_XS_PLUS)
        // Both drawableRes and titleRes are resolved here during composition, so they must name
        // resources that exist. The title is tagged with the TV_EMPTY_TITLE content description.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.setContentDesc(BagContentDescription.TV_EMPTY_TITLE.value),
            style = textStyle.title,
            color = text2
        )
    }
}

@Preview
@Composable
private fun EmptyBagTipViewPreview() {
    PreviewHelper()
    // The wrapper column, with spacing_L padding and top-start alignment, shows the tip as it
    // looks inside a padded parent rather than edge to edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing_L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        EmptyBagTipView(R.drawable.ic_bag, R.string.bag_shoppingBagIsEmpty)
    }
}
