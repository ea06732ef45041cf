/*
 * Shows a centered title, then the given benefits as image tiles in up to two rows, then a body
 * text. NonAccessVideoView splits the list and passes each part to BenefitRow, which lays out
 * BenefitItemView tiles with a gap between neighbours. Each tile shows the benefit's icon and
 * title. When tapped, a tile opens the benefit's url through Navigator if the benefit has one.
 * Both texts come from string resources via localizedString.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.content.models.BenefitModel
import com.raldeno.pandakit.content.models.getDefaultImage

/**
 * Benefits keep their list order; an empty list leaves only the two texts on screen.
 */
@Composable
fun NonAccessVideoView(list: List<BenefitModel>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val desc1 = localizedString(R.string.loyalty_non_access_landing_video_card_des1)
        Text(
            text = desc1,
            modifier = Modifier
                .padding(bottom = spacing_S)
                .align(Alignment.CenterHorizontally),
            style = textStyle.title,
            textAlign = TextAlign.Center
        )

        // First three benefits on one row, the rest on a second row
        val firstRow = list.take(3)
        BenefitRow(firstRow)
        // The second row gets every benefit not found among the first three, so five benefits give
        // rows of three and two; with three or fewer benefits this list is empty and BenefitRow
        // draws nothing.
        BenefitRow(list.filter { !firstRow.contains(it) })

        val desc2 = localizedString(R.string.loyalty_non_access_landing_video_card_des2)
        Text(
            text = desc2,
            modifier = Modifier
                .padding(vertical = spacing_M),
            style = textStyle.body,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Places tiles left to right in a row sized to its content; an empty list composes no Row at all.
 */
@Composable
private fun BenefitRow(benefits: List<BenefitModel>) {
    if (benefits.isNotEmpty()) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            benefits.forEach { benefit ->
                BenefitItemView(benefit)
                // A gap goes only between tiles, never after the last one: three tiles get spacers
                // after positions 0 and 1 only.
                if (benefits.indexOf(benefit) != benefits.size - 1) {
                    Spacer(modifier = Modifier.width(spacing_S_PLUS))
                }
            }
        }
    }
}

@Composable
private fun BenefitItemView(item: BenefitModel) {
    Column(
        modifier = Modifier
            .padding(top = spacing_S)
            .wrapContentWidth()
            .wrapContentHeight()
            .clickNoIndication {
                // A benefit with no url still shows its tile, but tapping it does nothing.
                item.url?.let {
                    val uri = it.toUri()
                    Navigator.openUri(uri)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The box keeps its fixed 80 dp square with rounded corners even when there is no bitmap,
        // so every tile in a row takes the same space.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .size(80.dp),
            contentAlignment = Alignment.Center
        ) {
            // The image is drawn only once the state holds a bitmap; until then the box stays
            // empty. Crop scaling fills the square and cuts off any part of the image that extends
            // past it.
            val bitmap = getImageBitmapState(item.icon.getDefaultImage()).value
            bitmap?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
        // A null title shows as empty text. The 80 dp width matches the icon. The 36 dp minimum
        // height, at most two lines and the ellipsis keep one-line and two-line captions in
        // similar space.
        Text(
            text = item.title.orEmpty(),
            modifier = Modifier
                .padding(top = spacing_XS)
                .defaultMinSize(minHeight = 36.dp)
                .width(80.dp),
            textAlign = TextAlign.Center,
            style = textStyle.caption,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
