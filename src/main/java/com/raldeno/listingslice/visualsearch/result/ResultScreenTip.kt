/*
 * Draws a centered row of tip text followed by a small downward chevron, at the fixed height
 * GUIDE_HEIGHT with horizontal padding. The lambda's receiver is AnimatedVisibilityScope, so it
 * can run only as content of an animated visibility block, and that block controls when it enters
 * and leaves.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R

// Tip row with a chevron, shown while the guide is visible.
internal val ResultScreenTip: @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(GUIDE_HEIGHT)
            .padding(horizontal = spacing_S),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The line height is forced to 22.sp to match the icon's 22.dp height. At the default font
        // scale, 22sp equals 22dp, so the text and chevron line up.
        Text(
            text = stringResource(id = R.string.listing_visual_search_tip),
            color = text3,
            style = textStyle.S.mergeLineHeightStyle(22.sp),
        )
        // A null contentDescription marks the chevron as decorative, so screen readers skip it and
        // read only the tip text.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_down_small),
            contentDescription = null,
            modifier = Modifier
                .padding(start = spacing_XS_PLUS)
                .height(22.dp),
            tint = fillBg,
        )
    }
}
