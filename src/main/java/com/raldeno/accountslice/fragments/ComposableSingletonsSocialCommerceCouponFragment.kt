/*
 * Keeps two composable lambdas as single shared instances in a companion object. lambda2 lays out
 * a box inset by the medium horizontal spacing and 40 dp at the bottom. Inside it, a colored
 * shadow box fills that space, clipped to 10 dp rounded corners over the fillBg background, with a
 * medium shadow. Its content is lambda1, which is empty, so the card shows only its shape, fill
 * and shadow.
 */
package com.raldeno.accountslice.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle

internal class ComposableSingletonsSocialCommerceCouponFragment {
    companion object {
        @JvmField
        val lambda1: @Composable BoxScope.() -> Unit = {}

        val lambda2 =
            @Composable {
                // The padding is applied outside the shadow box, so the card and its shadow sit
                // within the inset area.
                Box(Modifier
                    .padding(horizontal = spacing_M)
                    .padding(bottom = 40.dp)) {
                    ColoredShadowBox(
                        Modifier.fillMaxSize().clip(
                            RoundedCornerShape(10.dp)
                        ).background(fillBg),
                        borderRadius = 10.dp,
                        shadowStyle = ShadowStyle.MEDIUM,
                        content = ComposableSingletonsSocialCommerceCouponFragment.lambda1
                    )
                }
            }
    }
}
