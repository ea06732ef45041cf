/*
 * Supplies ready-made lazy-grid item content for the default tab: a shimmering loading placeholder
 * and a 34 dp spacer. Both are lambdas with a LazyGridItemScope receiver, so a grid can pass them
 * directly as item content.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.pandakit.ui.compose.shimmer

internal object DefaultTabViewComposables {
    // Shimmering placeholder shown while hot brands and hot categories are loading.
    val skeletonItem: @Composable LazyGridItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(start = spacing_S_PLUS, top = spacing_M)
                .shimmer(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            HotBrandsSkeleton()
            // A 72 by 15 dp fill6 bar stands in for the hot category title, between the brand
            // placeholder and the category rows.
            Box(
                modifier = Modifier
                    .padding(top = 27.dp, bottom = spacing_XS_PLUS)
                    .size(72.dp, 15.dp)
                    .background(color = fill6),
            )
            // Three rows of three cells give a nine-cell category placeholder.
            repeat(3) {
                Row(
                    modifier = Modifier.padding(end = spacing_XS_PLUS),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    repeat(3) {
                        // Inside the Row, weight(1f) splits the width equally, so each cell gets a
                        // third of what remains after the end padding.
                        HotCategorySkeleton(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }

    /**
     * Defined once as a value, so each grid that uses it shares the same lambda.
     */
    val spacerItem: @Composable LazyGridItemScope.() -> Unit = {
        HorizontalSpacer(34.dp)
    }
}
