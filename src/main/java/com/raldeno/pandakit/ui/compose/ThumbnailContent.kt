package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.uimodel.ThumbnailUiState

/**
 * Size in dp of the preview frame shown above the scrubbing time.
 */
const val THUMBNAIL_WIDTH = 120
const val THUMBNAIL_HEIGHT = 68

/**
 * Width in dp of the "current / total" time label.
 */
const val VIDEO_TIME_WIDTH = 110

/**
 * Height of the time bar under a video.
 */
val TIME_BAR_HEIGHT = 28.dp

/**
 * The scrubbing preview of a video: the time label "current / total" placed over the progress
 * point, with the preview frame above it when [showCover] is set. Nothing without a state.
 */
@Composable
fun ThumbnailContent(
    thumbnailUiState: ThumbnailUiState?,
    onClick: (() -> Unit)? = null,
    showCover: Boolean = false,
    showBackground: Boolean = false,
    cover: ImageBitmap? = null,
) {
    val state = thumbnailUiState ?: return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (showBackground) Modifier.background(Color.Black.copy(alpha = 0.4f)) else Modifier)
    ) {
        Column(
            modifier = Modifier
                .offset(x = state.thumbnailPosition)
                .clickNoIndication { onClick?.invoke() },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A fetched video frame fills the cover box; until one arrives the box stays grey.
            if (showCover || cover != null) {
                Box(modifier = Modifier.size(THUMBNAIL_WIDTH.dp, THUMBNAIL_HEIGHT.dp).background(fill6)) {
                    cover?.let { Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
                }
            }
            Text(
                modifier = Modifier.width(VIDEO_TIME_WIDTH.dp).padding(top = spacing_XXS),
                text = "${state.currentTime} / ${state.totalTime}",
                color = text3,
                style = textStyle.XS_Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}
