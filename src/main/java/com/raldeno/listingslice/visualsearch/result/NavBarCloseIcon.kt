/*
 * Row-scoped close icon that shows ic_close at icon_Size_XS tinted with fillBg and passes onClose
 * to debounceClickable.
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.listingslice.R
import com.raldeno.pandakit.ui.compose.debounceClickable

/**
 * NavBar 中的关闭按钮，点击时调用 onClose
 */
@Composable
fun RowScope.NavBarCloseIcon(onClose: () -> Unit) {
    // A null contentDescription marks the icon as decorative, so accessibility services read no
    // label for it.
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = null,
        modifier = Modifier
            .debounceClickable(onClick = onClose)
            .size(icon_Size_XS),
        tint = fillBg
    )
}
