/*
 * Holds a shared composable lambda that shows the refine heading from string resources in the
 * title text style.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R

internal object FilterScreenSingletons {
    var `lambda-1`: @Composable BoxScope.() -> Unit = {
        Text(stringResource(id = R.string.listing_refine), style = textStyle.title)
    }
}
