/*
 * Renders a paging footer chosen from a Paging LoadState. While loading it shows a caption with a
 * small spinner, on error it shows a tappable retry caption, and once pagination has ended it
 * shows an all-loaded caption. The when expression maps the state to a caption and an optional
 * content description, and a null caption means nothing is drawn. The preview starts in an error
 * state, and its retry callback switches the state to Loading.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription

@Composable
fun LoadStateFooter(
    loadState: LoadState,
    backgroundColor: Color = fillBg,
    onRetry: () -> Unit,
) {
    // Each branch yields a caption and a content description; only the end-of-pagination caption
    // carries a description.
    val (text, desc) = when (loadState) {
        LoadState.Loading -> {
            stringResource(id = R.string.pandakit_eplp_loading) to null
        }

        is LoadState.Error -> {
            stringResource(id = R.string.pandakit_eplp_retry) to null
        }

        is LoadState.NotLoading -> {
            if (loadState.endOfPaginationReached) {
                stringResource(id = R.string.pandakit_loading_all) to
                        PandaKitContentDescription.TV_LOADING_ALL
            } else {
                // NotLoading before the end gives no caption, so the footer takes no space while
                // more pages may still come.
                null to null
            }
        }
    }
    // Drives the clickable below, so taps call onRetry only after a failed load.
    val isError = loadState is LoadState.Error

    text?.let {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .clickable(
                    enabled = isError,
                    onClick = onRetry,
                )
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = spacing_S_PLUS)
                    .padding(bottom = spacing_M + spacing_S_PLUS)
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = text,
                    modifier = Modifier.setContentDesc(desc?.value),
                    color = text2,
                    style = textStyle.caption
                )

                // LoadState.Loading is a single object, so this equality check picks exactly the
                // loading state for the spinner.
                if (loadState == LoadState.Loading) {
                    CircularProgressIndicator(
                        color = fill3,
                        strokeWidth = 2.dp,
                        modifier = Modifier
                            .padding(start = spacing_S_PLUS)
                            .size(icon_Size_XXS)
                    )
                }
            }

        }
    }
}

@Preview
@Composable
fun LoadStateFooterPreView() {
    PreviewHelper(
    )
    // remember keeps the state across recompositions, so a tap on retry switches the preview to
    // Loading and redraws it with the spinner.
    val loadStateState =
        remember { mutableStateOf<LoadState>(LoadState.Error(NullPointerException())) }
    LoadStateFooter(loadStateState.value, onRetry = {
        loadStateState.value = LoadState.Loading
    })
}
