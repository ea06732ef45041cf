/*
 * Renders the preorder label as a LabelSection whose text comes from the pandakit preorder string
 * resource. The label carries the order-preorder content description from
 * CheckoutContentDescription.
 */
package com.raldeno.checkoutslice.fragments

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.product.LabelSection

@Composable
internal fun renderPreorderLabel() {
    // Padding comes before height in the chain, so the label content is 20 dp tall and the whole
    // element is 20 dp plus twice spacing_XXXS.
    LabelSection(
        modifier = Modifier
            .padding(vertical = spacing_XXXS)
            .height(20.dp)
            .setContentDesc(CheckoutContentDescription.TV_ORDER_PRODUCT_PREORDER.value),
        label = stringResource(R.string.pandakit_preorder_label),
    )
}
