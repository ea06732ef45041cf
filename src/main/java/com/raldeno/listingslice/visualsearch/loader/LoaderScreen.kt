/*
 * Renders the visual search loader page from a LoaderUiState: while loading it shows the scanned
 * photo, dimmed, under a looping animation with a cancel button; on error it shows a retry page;
 * otherwise it draws nothing. A result carried in the state is passed to the caller through
 * onResult as a side effect, separate from what is drawn. SearchLoadingView builds the layered
 * loading view, and CancelSearchView supplies its bottom button.
 */
package com.raldeno.listingslice.visualsearch.loader

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.common.TopGradientBg
import com.raldeno.listingslice.visualsearch.result.ResultUiState
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.ui.compose.debounceClickable

/**
 * Opacity of the black layer drawn over the photo, so 0.4 lets 60% of the image show through.
 */
const val ALPHA_COVER = 0.4f

/**
 * [LoaderScreen] receives the [LoaderUiState] and the [bitmap] to render the screen,
 * it covers the cases of loading, retry and error.
 *
 * @param uiState to present the state of the loading
 * @param bitmap to show the scanned product
 * @param onResult listen to [uiState] if the request task is over
 * @param onCancel cancel the task and close the page
 */
@Suppress("MagicNumber")
@Composable
fun LoaderScreen(
    uiState: LoaderUiState,
    bitmap: Bitmap?,
    onResult: (ResultUiState) -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
) {
    // Keyed on the state, so onResult fires once for each distinct state that carries a result,
    // and an equal state arriving again does not rerun the effect.
    LaunchedEffect(uiState) {
        uiState.result?.let(onResult)
    }

    when {
        // Loading is checked before error, so a state with both flags set shows the loading view.
        uiState.isLoading -> {
            // The conversion is cached by the bitmap's hash code and redone only when that
            // changes; a null bitmap hashes to 0 and yields a null image.
            val imageBitmap = remember(bitmap.hashCode()) { bitmap?.asImageBitmap() }
            SearchLoadingView(
                bitmap = imageBitmap,
                onCancel = onCancel,
            )
        }
        // The retry button only forwards to onRetry.
        uiState.isError -> {
            ErrorPage(
                onClickBtn = { onRetry() },
            )
        }
        else -> {

        }
    }
}

@Composable
private fun SearchLoadingView(
    modifier: Modifier = Modifier,
    bitmap: ImageBitmap?,
    onCancel: () -> Unit = {},
) {
    // Children stack in order: photo, top gradient, dimming layer, centred animation and text,
    // then the cancel button on top; the empty pointerInput makes this full-screen box a touch
    // target, so touches stop here instead of reaching content behind it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(Unit) {},
    ) {
        // Without a bitmap, the black background shows behind the overlays.
        bitmap?.let {
            Image(
                modifier = Modifier.fillMaxSize(),
                bitmap = it,
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }
        TopGradientBg()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = ALPHA_COVER)),
        )
        Column(
            modifier = Modifier
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.search_loading))
            // Int.MAX_VALUE iterations keep the animation looping for as long as the view is
            // shown.
            LottieAnimation(
                modifier = Modifier.size(124.dp),
                composition = composition,
                iterations = Int.MAX_VALUE,
            )
            Text(
                modifier = Modifier.padding(top = spacing_S_PLUS),
                text = stringResource(id = R.string.listing_visual_search_loading),
                color = text3,
                style = textStyle.body,
            )
        }
        // Drawn last so it sits above the dimming layer, with 28dp kept below it at the bottom
        // centre.
        CancelSearchView(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(top = spacing_S, bottom = 28.dp),
            onCancel = onCancel
        )
    }
}

@Suppress("MagicNumber")
@Composable
private fun CancelSearchView(
    modifier: Modifier = Modifier,
    onCancel: () -> Unit = {}
) {
    // Horizontal padding comes after the clickable modifier, so the padded area around the label
    // is clickable too, and the border surrounds that padded area; the 42sp line height sets the
    // button's height.
    Text(
        modifier = modifier
            .border(BorderStroke(1.dp, fillBg.copy(alpha = 0.2f)))
            .debounceClickable(onClick = { onCancel() })
            .padding(horizontal = 28.dp),
        text = stringResource(id = R.string.appkit_cancel),
        color = text3,
        style = textStyle.body.mergeLineHeightStyle(42.sp)
    )
}
