/*
 * Holds one reusable composable lambda that draws the preorder label section, with extra-small
 * vertical padding, a fixed 20dp height and the localized preorder label text.
 */
package com.raldeno.orderslice.adapters

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.orderslice.R
import com.raldeno.pandakit.product.LabelSection

object ComposableSingletonsOrderDetailAdapterKt {

    /**
     * Kept as an object-level value so every caller gets the same lambda instance.
     */
    val lambda1: @Composable () -> Unit = {
        LabelSection(
            Modifier
                .padding(vertical = spacing_XXXS)
                .height(height = 20.dp),
            label = stringResource(id = R.string.pandakit_preorder_label),
        )
    }
}
