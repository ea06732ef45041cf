/*
 * Draws the text overlay for a video in two forms that share one VideoDataUiState: a single-line
 * collapsed bar and a full-height expanded panel. The collapsed bar fades in as heightAnimatable
 * grows past midHeight, and its "more" action sets expanded and hasUserInteracted. The expanded
 * panel clears expanded again when it is tapped or when a tag is clicked. Both forms report the
 * shown tags through analytics_onTagImpression.
 */
package com.raldeno.discoveryslice.video.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.ExpandableText
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.common.ui.TagChip
import com.raldeno.discoveryslice.video.data.VideoDataUiState
import com.raldeno.pandakit.ui.compose.TIME_BAR_HEIGHT
import com.raldeno.pandakit.ui.compose.flow.FlowRow
import kotlinx.coroutines.launch

/**
 * Passed unchanged to every TagChip in the expanded panel, along with that tag's position in the
 * list.
 */
private const val TAGS_COLUMN_INDEX = 2

@Composable
fun CollapsedContent(uiState: VideoDataUiState) {
    // Alpha is the fraction of the way from midHeight to maxVideoHeight, so midHeight 400 and max
    // 800 give 0.5 at height 600, 1 at 800, and 0 at 300, because 300 is first raised to 400.
    val bottomBarAlpha = remember {
        derivedStateOf {
            (uiState.heightAnimatable.value
                .coerceAtLeast(uiState.midHeight) - uiState.midHeight) / (uiState.maxVideoHeight - uiState.midHeight)
        }
    }
    // The upward offset and the equal top padding cancel for the content, which stays in place
    // while the Row's measured height grows by TIME_BAR_HEIGHT.
    Row(
        modifier = Modifier
            .alpha(bottomBarAlpha.value)
            .offset(y = -TIME_BAR_HEIGHT)
            .padding(top = TIME_BAR_HEIGHT, end = spacing_S_PLUS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the title is hidden; the toggle button below stays so the user can bring the title
        // back.
        if (uiState.visible) {
            ExpandableText(
                Modifier
                    .weight(1F)
                    .align(Alignment.CenterVertically)
                    .padding(start = spacing_S_PLUS, end = spacing_M),
                text = uiState.displayTitle,
                moreText = uiState.fullContentLabel,
                maxLines = 1,
                onExpandedChange = { showMore ->
                    if (showMore) {
                        // Only the expanding callback acts; a false showMore changes no state
                        // here.
                        uiState.expanded = true
                        uiState.hasUserInteracted = true
                        // Logged again on each expand, separate from the LaunchedEffect in
                        // ExpandedContent.
                        analytics_onTagImpression(uiState.tags)
                    }
                }
            )
        }
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    color = fill1.copy(alpha = 0.7F),
                    shape = RoundedCornerShape(20.dp)
                )
                .clickable {
                    // Flips title visibility and, through toggleIconRes, the icon shown.
                    uiState.visible = !uiState.visible
                }
        ) {
            Icon(
                painter = painterResource(uiState.toggleIconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Unspecified,
            )
        }
    }
}

@Composable
fun ExpandedContent(uiState: VideoDataUiState) {
    // Shared with the tag click handler so the description can be scrolled back to the top.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Height is maxVideoHeight converted from px to dp, and a tap anywhere on the panel clears
    // expanded and sets detailMode.
    Column(
        Modifier
            .fillMaxWidth()
            .height(uiState.maxVideoHeight.px2dp().dp)
            .background(color = Color.Black.copy(alpha = 0.7f))
            .padding(horizontal = spacing_S_PLUS)
            .clickNoIndication {
                uiState.expanded = false
                uiState.detailMode = true
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Leaves room above the title equal to two large spacings plus VIDEO_TITLE_HEIGHT.
        HorizontalSpacer(spacing_L + spacing_L + VIDEO_TITLE_HEIGHT)
        Text(
            text = uiState.title,
            color = text3,
            style = textStyle.subtitle
        )
        HorizontalSpacer(spacing_XS_PLUS)
        // With fill = false, the list takes at most the remaining height and shrinks to fit short
        // text, so the tags and date stay below it and long descriptions scroll.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false),
            state = listState,
            verticalArrangement = Arrangement.Top
        ) {
            item {
                // Uses a TextView to show the spanned description. The factory runs once, and
                // update sets the text again on recomposition so later changes appear.
                AndroidView(factory = {
                    TextView(it).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        setTextAppearance(R.style.M)
                        setTextColor(colorInt(R.color.text3))
                        text = uiState.spannedDescription
                    }
                }, update = {
                    it.text = uiState.spannedDescription
                })
            }
        }
        HorizontalSpacer(spacing_M)
        if (uiState.tags.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                mainAxisSpacing = spacing_XS_PLUS,
                crossAxisSpacing = spacing_XS_PLUS,
            ) {
                uiState.tags.forEachIndexed { index, tag ->
                    TagChip(tag, true, TAGS_COLUMN_INDEX, index) {
                        // scrollToItem suspends, so it runs in a coroutine, while expanded is
                        // cleared at once without waiting for the scroll.
                        coroutineScope.launch {
                            listState.scrollToItem(0)
                        }
                        uiState.expanded = false
                    }
                }
                // Keyed on the tag list, so the impression is sent once per distinct list while
                // this is composed, not on every recomposition.
                LaunchedEffect(uiState.tags) {
                    analytics_onTagImpression(uiState.tags)
                }
            }
            HorizontalSpacer(spacing_S_PLUS)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight pushes the collapse label to the end of the row.
            Text(
                text = localizedString(
                    R.string.discovery_detailpage_content_publishdate,
                    uiState.publicationDate
                ),
                modifier = Modifier.weight(1f),
                color = text4,
                style = textStyle.caption
            )
            Text(
                text = localizedString(R.string.discovery_detailpage_content_packup),
                color = text3,
                style = textStyle.label
            )
        }
        // Reserves space equal to TIME_BAR_HEIGHT at the bottom of the panel.
        HorizontalSpacer(TIME_BAR_HEIGHT)
    }
}

/**
 * Both the collapsed "more" action and the expanded tag row use this helper to pass the tag list
 * to the DetailAspect instance.
 */
fun analytics_onTagImpression(tags: List<String>) {
    DetailAspect.aspectOf().onVideoTagsShown(tags)
}
