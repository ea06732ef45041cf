/*
 * Renders a horizontally scrolling row of fixed-size image cards, each with a dark veil and a
 * title of up to two lines. Tapping a card passes its deepLink to cardClick, but only when
 * deepLink is non-null. When a card becomes more than half visible, onShown runs first and then
 * onSelected gets that card's index. The scroll state is remembered under the constant key
 * "StarCardBanner".
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.rememberLazyListStateWithKey
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.uimodel.StarCardUiState

/**
 * 横向展示明星卡片的列表，卡片为空时不显示
 */
@Composable
fun StarCard(
    modifier: Modifier = Modifier,
    onShown: () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(horizontal = spacing_S_PLUS),
    cardModifier: Modifier = Modifier.size(width = 132.dp, height = 99.dp),
    cards: List<StarCardUiState>, onSelected: (Int) -> Unit = {}, cardClick: (String) -> Unit
) {
    // This returns before any list state is remembered, so an empty list emits nothing at all.
    if (cards.isEmpty()) return
    val listState = rememberLazyListStateWithKey(key = "StarCardBanner")
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(spacing_XS)
    ) {
        // Each key joins the card's index to its toString(), and LazyRow keys must be unique, so
        // repeated cards in the list still get distinct keys.
        itemsIndexed(cards, key = { index, item -> "${index}_$item" }) { index, card ->
            Box(
                modifier = cardModifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickNoIndication { card.deepLink?.let(cardClick) }
                    .onMoreThanHalfVisible(onMoreThanHalfVisible = {
                        onShown()
                        onSelected(index)
                    }),
                contentAlignment = Alignment.Center
            ) {
                // Box children stack in order, so the image sits at the bottom, the veil in the
                // middle and the title on top. Crop fills the card and cuts off any overflow.
                GlideAsyncImage(
                    modifier = Modifier.fillMaxSize(),
                    model = card.image,
                    contentScale = ContentScale.Crop
                )
                // This layer is black at 16% alpha and is drawn over the image so the title stays
                // readable on bright pictures.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.16f))
                )
                // The title is centred by the parent's contentAlignment and padded. Text past two
                // lines ends in an ellipsis.
                Text(
                    modifier = Modifier.padding(spacing_XS_PLUS), text = card.title,
                    color = text3,
                    style = textStyle.title, overflow = TextOverflow.Ellipsis, maxLines = 2,
                )
            }
        }
    }
}

@Composable
@Preview
private fun StarCardPreview() {
    val list = mutableListOf<StarCardUiState>()
    // The preview adds five cards whose titles end in the repeat index 0 to 4.
    repeat(5) {
        list.add(StarCardUiState("穿搭秘籍 | 装置艺术感\n穿搭推荐精选$it", "", null,))
    }
    // The trailing lambda fills cardClick, the only parameter without a default, and does nothing
    // here.
    StarCard(cards = list){

    }
}
