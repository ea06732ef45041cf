/*
 * Shows in-app messages as a vertical pager that loops without end and advances by itself.
 * SlideView maps each huge page index back to a message position and renders it with SinglePage.
 * Each page shows an image, a title, content text and, for ordinary messages, a date. One effect
 * scrolls the pager every interval, and another reports the current message to the caller.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.viewmodels.inAppMessageFormat
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.ui.compose.floorMod
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.VerticalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.delay
import kotlin.math.sqrt

/**
 * Pause before each automatic slide, in milliseconds; it runs only when there are at least two
 * messages.
 */
private const val slideIntervalInMillis = 5000L
/**
 * Height of one page; the auto-scroll moves the pager by this same amount, so each tick advances
 * exactly one page.
 */
private val slideViewHeight = 64.dp

/**
 * Fixed heights for SinglePage's image and text rows, visible across the module.
 */
internal val slideViewImageSize = 48.dp
internal val slideViewTitleHeight = 22.dp
internal val slideViewContentHeight = 18.dp
internal val slideViewDateHeight = 16.dp

// Damping ratio for a damping of 30 at the spring's stiffness of 400
val springDampingRatio = 30 / (2 * sqrt(400.0))

/**
 * Renders one message as a clickable row, with absent title or content drawn as empty text. The
 * date text and the title's end constraint both depend on whether the uuid marks the notification
 * opt-in message.
 */
@Composable
private fun SinglePage(entity: InAppMsgEntity, onClick: () -> Unit) {
    val title = entity.title.orEmpty()
    val content = entity.content.orEmpty()
    val date = entity.scheduleTime.inAppMessageFormat()
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(fill6)
            .clickable(onClick = onClick),
    ) {
        val (image, titleRef, contentRef, dateRef) = createRefs()
        val isDefaultMsg = entity.uuid == "notification_opt_in"
        val defaultImage =
            painterResource(if (isDefaultMsg) R.drawable.ic_bell_white else R.drawable.ic_f_logo)
        // Keyed on messageId and imageURL, so a page reused for another message starts again from
        // its default painter rather than keeping the old bitmap.
        var imageToShow by remember(entity.messageId, entity.imageURL) {
            mutableStateOf(defaultImage)
        }
        // Only the first image URL is used; the default icon stays until the fetched state holds a
        // bitmap.
        entity.imageURL.firstOrNull()?.let {
            fetchImageBitmapState(it).value?.let { bitmap ->
                imageToShow = BitmapPainter(bitmap)
            }
        }
        Image(
            painter = imageToShow, contentDescription = null,
            modifier = Modifier
                .constrainAs(image) {
                    start.linkTo(parent.start, margin = spacing_XS_PLUS)
                    height = Dimension.value(slideViewImageSize)
                    width = height
                    centerVerticallyTo(parent)
                }
                .background(fill6)
                .clip(RoundedCornerShape(2.dp))
                .setContentDesc(AccountContentDescription.IV_SLIDESHOW_IMAGE.value)
        )
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    start.linkTo(image.end, margin = spacing_S)
                    // The opt-in message has no date, so its title may extend to the right edge;
                    // otherwise the title stops before the date to avoid overlapping it.
                    if (isDefaultMsg) end.linkTo(parent.end, margin = spacing_S_PLUS) else end.linkTo(dateRef.start, margin = spacing_S)
                    top.linkTo(parent.top, margin = 11.dp)
                    height = Dimension.value(slideViewTitleHeight)
                    width = Dimension.fillToConstraints
                }
                .setContentDesc(AccountContentDescription.TV_SLIDESHOW_TITLE.value),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.title,
        )
        Text(
            text = content,
            modifier = Modifier
                .constrainAs(contentRef) {
                    start.linkTo(image.end, margin = spacing_S)
                    end.linkTo(parent.end, margin = spacing_S_PLUS)
                    bottom.linkTo(parent.bottom, margin = 11.dp)
                    height = Dimension.value(slideViewContentHeight)
                    width = Dimension.fillToConstraints
                }
                .setContentDesc(AccountContentDescription.TV_SLIDESHOW_CONTENT.value),
            color = text2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.content,
        )
        // The date is composed only for ordinary messages, and dateRef is then left unconstrained
        // and unused.
        if (!isDefaultMsg) {
            Text(
                text = date,
                modifier = Modifier
                    .constrainAs(dateRef) {
                        top.linkTo(parent.top, margin = 14.dp)
                        end.linkTo(parent.end, margin = spacing_S_PLUS)
                        height = Dimension.value(slideViewDateHeight)
                    }
                    .setContentDesc(AccountContentDescription.TV_SLIDESHOW_DATE.value),
                color = text2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.caption,
            )
        }
    }
}

/**
 * Fakes an endless loop with Int.MAX_VALUE pages, starting in the middle so the user can swipe
 * either way for a very long time. onPageSelected and onClick receive the message's position in
 * the list, not the raw pager index.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun SlideView(
    messages: List<InAppMsgEntity>,
    onPageSelected: ((Int, InAppMsgEntity) -> Unit)? = null,
    onClick: ((Int, InAppMsgEntity) -> Unit)? = null,
) {
    val pageSize = messages.size
    // The middle index, 1073741823, maps to position 0.
    val initialPageIndex = Int.MAX_VALUE / 2
    val pagerState = rememberPagerState(initialPage = initialPageIndex)
    VerticalPager(
        count = Int.MAX_VALUE,
        modifier = Modifier
            .background(fillBg)
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
            .padding(bottom = spacing_M)
            .height(slideViewHeight)
            .clip(RoundedCornerShape(2.dp))
            .setContentDesc(AccountContentDescription.TV_SLIDESHOW.value),
        state = pagerState
    ) { index ->
        val pos = (index - initialPageIndex).floorMod(pageSize)
        // If the position falls outside the list, the page stays empty and is not clickable.
        messages.getOrNull(pos)?.let {
            SinglePage(entity = it, onClick = { onClick?.invoke(pos, it) })
        }
    }
    // Update Position
    if (pageSize > 1) {
        // Keyed on Unit, so this loop starts once and runs until the view leaves composition,
        // which cancels its coroutine.
        LaunchedEffect(Unit) {
            repeat(Int.MAX_VALUE) {
                delay(slideIntervalInMillis)
                // The scroll is a spring animation, so the slide eases into place instead of
                // jumping.
                pagerState.animateScrollBy(
                    slideViewHeight.value.dp2px,
                    spring(dampingRatio = springDampingRatio.toFloat(), stiffness = 400f)
                )
            }
        }
    }
    // Handle current page
    LaunchedEffect(pagerState, pagerState.currentPage, pageSize) {
        // snapshotFlow emits the current page when collection starts and again on each change.
        // Each emission is mapped to a list position before the callback receives it.
        snapshotFlow { pagerState.currentPage }.collect { index ->
            val pos = (index - initialPageIndex).floorMod(pageSize)
            messages.getOrNull(pos)?.let {
                onPageSelected?.invoke(pos, it)
            }
        }
    }
}

@Preview
@Composable
private fun SlideViewPreview() {
    // PreviewHelper sets up the preview environment before the view is composed.
    PreviewHelper()
    // With one message, pageSize is 1, so every page shows it and the auto-scroll loop is never
    // started.
    SlideView(
        messages = listOf(
            InAppMsgEntity(
                uuid = "",
                title = "在线客服",
                content = "请您评价本次服务",
                imageURL = emptyList(),
                extras = null,
            )
        )
    )
}
