package com.raldeno.homeslice.views.pos

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.homeslice.models.POSModel
import com.raldeno.pandakit.ui.compose.AutoScrollingHelper
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.START_INDEX
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.google.accompanist.pager.rememberPagerState

/**
 * The home POS bar: the point-of-sale messages one at a time in a carousel, each in its own title
 * colour unless the header theme gives one; an access POS shows the user's tier mark before its
 * text. A tap reports the message and its index in [posModels]. While [isPlaying] (the holder's
 * auto-play state) the bar moves on to the next message by itself.
 */
@Composable
fun POSBar(
    posModels: List<POSModel>,
    isPlaying: MutableState<Boolean>,
    posColor: Color?,
    onClick: (POSModel, Int) -> Unit
) {
    if (posModels.isEmpty()) return
    val pagerState = rememberPagerState(START_INDEX)
    AutoScrollingHelper(isPlaying, posModels.size > 1, pagerState)
    CarouselHorizontalPager(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_S_PLUS, vertical = spacing_XS),
        pagerState,
        posModels.size > 1,
        posModels.size,
        indicator = { _, _ -> }
    ) { index ->
        val pos = posModels[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClickable { onClick(pos, index) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            pos.userTierId?.takeIf { pos.isAccessPos }?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = spacing_XXS)
                        .size(16.dp)
                )
            }
            Text(
                text = pos.title.orEmpty(),
                color = posColor ?: Color(pos.colorInt),
                style = textStyle.caption,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
