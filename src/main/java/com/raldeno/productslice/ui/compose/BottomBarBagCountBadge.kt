/*
 * Provides a composable lambda that draws the bag count as a small red rounded pill inside an
 * animated-content scope. A null, empty or whitespace-only string leaves the slot empty, so
 * callers can pass the raw count without checking it first. ComposableSingletonsBottomBarKt hands
 * out this same lambda instance.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.productslice.automation.ProductDetailContentDescription

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object BottomBarBagCountBadge {

    // Bag count badge, drawn only for a non-blank count
    @JvmField
    val bagCountBadge: @Composable AnimatedContentScope.(String?) -> Unit = { s ->
        if (!s.isNullOrBlank()) {
            // Clip comes before background, so the red fill is cut to the 8 dp rounded corners.
            // Padding comes after background, so the horizontal spacing_XXS lies inside the fill
            // and widens the pill on both sides of the text.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(fillRed)
                    .padding(horizontal = spacing_XXS),
            ) {
                Text(
                    text = s,
                    modifier = Modifier.align(Alignment.Center)
                        .setContentDesc(ProductDetailContentDescription.IV_BAG_COUNT.value),
                    color = text3,
                    style = textStyle.badgeStyle,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
