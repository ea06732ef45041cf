package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R

// Header shown above the similar-items grid.
internal val ResultScreenSimilarLabel: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing_XXS, bottom = spacing_S),
        text = stringResource(R.string.listing_visual_search_similar),
        textAlign = TextAlign.Center,
        style = textStyle.S,
    )
}
