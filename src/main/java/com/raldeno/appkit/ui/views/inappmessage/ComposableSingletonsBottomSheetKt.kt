/*
 * Holds one shared composable lambda that draws the close icon at closeButtonSize with no content
 * description, so callers reuse a single instance.
 */
package com.raldeno.appkit.ui.views.inappmessage

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.raldeno.appkit.R

object ComposableSingletonsBottomSheetKt {

    val closeIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_close), null, Modifier.size(closeButtonSize))
    }

}
