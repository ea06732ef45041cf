/*
 * Holds six composable slots for a navigation bar, each typed as BoxScope or RowScope content. The
 * first four draw nothing. lambda_5 shows a long repeated sample title on one line, and lambda_6
 * places three share icons in a row. Each slot is a @JvmField var, so other code can reassign any
 * of them directly.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.pandakit.R

@Suppress("UNUSED")
internal object ComposableSingletonsNavbarKt {
    /**
     * This is an empty BoxScope slot, and lambda_3 has the same shape.
     */
    @JvmField
    var lambda_1: @Composable BoxScope.() -> Unit = {
    }

    /**
     * This empty RowScope slot adds no children to the row, like lambda_4.
     */
    @JvmField
    var lambda_2: @Composable RowScope.() -> Unit = {
    }

    @JvmField
    var lambda_3: @Composable BoxScope.() -> Unit = {
    }

    @JvmField
    var lambda_4: @Composable RowScope.() -> Unit = {
    }

    /**
     * maxLines = 1 with Ellipsis keeps the repeated title on a single line and ends it with an
     * ellipsis once it is wider than the available space.
     */
    @JvmField
    var lambda_5: @Composable BoxScope.() -> Unit = {
        Text(
            text = "TitleTitleTitleTitleTitleTitleTitleTitleTitle",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Shows three identical share icons at icon_Size_XS. Their null contentDescription adds no
     * description to semantics, unlike the empty string in the Chip chevron.
     */
    @JvmField
    var lambda_6: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier.size(icon_Size_XS),
            tint = fill1
        )
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier.size(icon_Size_XS),
            tint = fill1
        )
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier.size(icon_Size_XS),
            tint = fill1
        )
    }
}
