/*
 * Lays out the social-commerce entries in one fixed-height horizontal row. Each item becomes an
 * ImageTitleItem, and its click goes to the shared actions object together with that item.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.raldeno.accountslice.models.SocialCommerce
import com.raldeno.accountslice.models.toImageTitleUiState
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S_PLUS

@Composable
fun SocialCommerceView(model: SocialCommerce, actions: AccountContentItemActions) {
    // The Row has no scroll modifier, so every item must fit inside the padded width. With n items
    // the gaps take 26 × (n − 1) dp, for example 78dp for four items.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(fillBg)
            .padding(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.spacedBy(26.dp),
        verticalAlignment = Alignment.Top,
    ) {
        model.items.map {
            // Each click lambda captures its own item, so a tap reports the item that was tapped.
            ImageTitleItem(
                state = it.toImageTitleUiState,
                onClick = { actions.onSocialCommerceItemClicked(it) },
            )
        }
    }
}
