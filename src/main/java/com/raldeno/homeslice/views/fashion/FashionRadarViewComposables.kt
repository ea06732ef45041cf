/*
 * Defines the placeholder cell for a lazy grid. Each cell is a gray (fill6) outer area with
 * padding that depends on the cell's index. That area holds a fixed-size card in the background
 * colour, with two gray bars stacked at its top. Modifier order matters: the first background
 * covers the padded area, size then fixes the card, and the second background and spacing_S apply
 * only inside it.
 */
package com.raldeno.homeslice.views.fashion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer

/**
 * Start padding applies only to indices 0 and 1, and top padding only to even indices. End and
 * bottom padding always apply. For example, index 0 gets all four sides, while index 3 gets only
 * end and bottom.
 */
internal val placeholder: @Composable LazyGridItemScope.(index: Int) -> Unit = { index ->
    Column(
        Modifier
            .background(color = fill6)
            .padding(
                start = if (index < 2) rowPadding else 0.dp,
                top = if (index % 2 == 0) rowPadding else 0.dp,
                end = rowPadding,
                bottom = rowPadding
            )
            .size(singleRowWidth, singleRowHeight)
            .background(color = fillBg)
            .padding(spacing_S),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top bar is 15dp high and about half the card's inner width, with spacing_XS_PLUS
        // above and below it.
        Box(
            Modifier
                .padding(vertical = spacing_XS_PLUS)
                .fillMaxWidth(0.51428574f)
                .background(fill6)
                .height(15.dp)
        )
        // fillMaxHeight makes the second bar fill the height left in the card below the first bar.
        Box(
            Modifier
                .padding(vertical = spacing_XXXS)
                .fillMaxWidth(0.51428574f)
                .background(fill6)
                .fillMaxHeight()
        )
        HorizontalSpacer(spacing_XXS)
    }
}
