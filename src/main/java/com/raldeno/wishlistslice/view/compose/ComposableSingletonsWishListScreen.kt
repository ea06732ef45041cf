/*
 * Keeps composable content blocks for the wish list screen as fields of a single object, so each
 * reader gets the same lambda instance. Every field is a mutable JVM field, so reassigning one
 * changes the content that all later readers invoke.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.wishlistslice.R

@Suppress("UnusedReceiverParameter")
internal object ComposableSingletonsWishListScreen {

    /**
     * Grid item body that draws only a divider.
     */
    @JvmField
    var lambda1: @Composable (LazyGridItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * This and the next field draw nothing.
     */
    @JvmField
    var lambda2: @Composable (ColumnScope.() -> Unit) = {}

    @JvmField
    var lambda3: @Composable (ColumnScope.() -> Unit) = {}

    /**
     * Stacks a heart icon above a message, centered both ways across the full width.
     */
    @JvmField
    var lambda4: @Composable (ColumnScope.() -> Unit) = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services,
            // and its size and tint come from shared design values.
            Icon(
                painter = painterResource(id = R.drawable.ic_heart_default),
                modifier = Modifier.size(icon_Size_S),
                tint = fill3,
                contentDescription = null
            )

            // Top padding keeps the shared small gap below the icon.
            Text(
                text = stringResource(id = R.string.wishlist_wishlist_filtered_empty_page),
                style = textStyle.body,
                modifier = Modifier.padding(top = spacing_S)
            )
        }
    }
}
