/*
 * Holds two replaceable composable slots for a chip, both run with a BoxScope receiver: a
 * caption-styled text label and a 20dp chevron-down icon tinted fill2.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.R

@Suppress("UNUSED")
internal object ComposableSingletonsChipKt {
    /**
     * maxLines = 1 with TextOverflow.Ellipsis keeps the fixed label on one line and ends it with
     * an ellipsis if it is wider than the space it gets.
     */
    @JvmField
    var lambda_1: @Composable BoxScope.() -> Unit = {
        Text(
            text = "Gucci",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.caption
        )
    }

    /**
     * The contentDescription here is an empty string, not null.
     */
    @JvmField
    var lambda_2: @Composable BoxScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_chevron_down),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = fill2
        )
    }
}
