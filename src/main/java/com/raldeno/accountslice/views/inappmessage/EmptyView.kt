/*
 * Shows an empty-state placeholder: an icon stacked over one line of title text. The placeholder
 * is centered horizontally and sits a little above the vertical middle of the space it is given.
 * EmptyView supplies the full-size positioning layer and leaves the drawing of icon and text to
 * EmptyViewMiddlePart. That part has a fixed height, so the vertical bias always acts on a box of
 * constant size. Two previews show the part alone, and inside a positioning layer like EmptyView's
 * with colored backgrounds that reveal its bounds.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer

/**
 * Fills the whole parent so that the bias is measured against all of the free vertical space: 40%
 * of it goes above the part and 60% below. For example, a 500dp parent with the 68dp part leaves
 * 432dp free, which puts 172.8dp above the part.
 */
@Composable
internal fun EmptyView(
    title: String,
    @DrawableRes icon: Int,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {
        val (
            middlePartRef,
        ) = createRefs()
        
        EmptyViewMiddlePart(Modifier.constrainAs(middlePartRef) {
            centerHorizontallyTo(parent)
            centerVerticallyTo(parent, bias = 0.4f) // 垂直方向略高于父布局中心
        }, title = title, icon = icon)
    }

}

@Composable
private fun EmptyViewMiddlePart(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes icon: Int,
) {
    // The column height of 32 + 8 + 28 = 68dp is the sum of the icon, spacer and text heights. Any
    // change to one of those heights must be repeated here, or the content is cut off or padded.
    val iconSize = 32.dp
    Column(
        modifier = modifier.height(iconSize + 8.dp + 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription keeps the icon out of spoken accessibility. The setContentDesc
        // value comes from the automation identifiers instead.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .align(Alignment.CenterHorizontally)
                .setContentDesc(AccountContentDescription.IV_EMPTY_ICON.value),
            tint = fill3
        )
        HorizontalSpacer(8.dp)
        Text(
            text = title,
            modifier = Modifier
                .height(28.dp)
                .align(Alignment.CenterHorizontally)
                .setContentDesc(AccountContentDescription.TV_EMPTY_COPY.value),
            color = text1,
            textAlign = TextAlign.Center,
            style = textStyle.body
        )
    }
}

/**
 * Two 10dp strips, one white and one light gray, sit above the layout, so the part is positioned
 * within the remaining height. The yellow background makes the 68dp bounds visible.
 */
@Preview
@Composable
private fun FeedsEmptyViewDemoPreview() {
    PreviewHelper()

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .height(10.dp)
        )

        Box(
            Modifier
                .fillMaxWidth()
                .background(Color.LightGray)
                .height(10.dp)
        )

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            val (
                middlePartRef,
            ) = createRefs()

            EmptyViewMiddlePart(
                Modifier
                    .background(Color.Yellow)
                    .constrainAs(middlePartRef) {
                        centerHorizontallyTo(parent)
                        centerVerticallyTo(parent, bias = 0.4f) // 垂直方向略高于父布局中心
                    },
                title = "暂无动态",
                icon = R.drawable.ic_bubble
            )


        }
    }
}

/**
 * Renders the middle part with no positioning parent, to check its own size in isolation.
 */
@Preview
@Composable
private fun FeedsEmptyViewMiddlePartDemoPreview() {
    PreviewHelper()
    EmptyViewMiddlePart(
        modifier = Modifier,
        title = "暂无动态",
        icon = R.drawable.ic_bubble
    )
}
