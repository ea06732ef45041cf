/*
 * Holds a shared composable lambda that draws one filter option as a row: an optional color swatch
 * stripe, then a divider, then the label taking the remaining width. The swatch appears only when
 * the option's value looks up an entry in colorValueDisplayMap, and that entry's second element is
 * used as the drawable resource id.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalDivider
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.viewmodels.colorValueDisplayMap

internal object NormalGridModuleSingletons {
    var `lambda-1`: @Composable BoxScope.(FilterOption, FilterOption.State) -> Unit = { option, state ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Color swatch drawable for the option, if it is a known color value
            val colorDisplay = colorValueDisplayMap[option.value]?.second
            // When no drawable is found, both the swatch and the divider are skipped, so the label
            // starts at the row's start.
            if (colorDisplay != null) {
                Image(
                    painter = painterResource(id = colorDisplay),
                    contentDescription = null,
                    modifier = (
                        Modifier
                            .width(width = 8.dp)
                            .padding(vertical = 1.dp)
                            .fillMaxHeight()
                        )
                        .clip(shape = RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp)),
                    contentScale = ContentScale.Crop
                )
                VerticalDivider(color = fill5)
            }
            // weight(1f) gives the label whatever width is left after the swatch and divider.
            FilterLabel(
                modifier = Modifier.weight(weight = 1f),
                option = option,
                state = state,
                style = textStyle.label
            )
        }
    }
}
