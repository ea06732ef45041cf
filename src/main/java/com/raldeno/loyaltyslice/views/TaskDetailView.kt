/*
 * Renders a task detail screen from a TaskDetailUiState. The screen has a close bar, an optional
 * carousel of reward images loaded from URLs, and a scrollable block of title, date range,
 * requirements, reward title and description. TaskDetailView lays out each section and passes its
 * own ColumnScope into CarouselPager so the page indicator can be centred. Both user actions run
 * the caller's callback first and then act on Navigator.current: closing pops the screen, and
 * tapping the "getMoreInfo" part of the description opens the task center page.
 */
package com.raldeno.loyaltyslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.taskbanner.TaskDetailUiState
import com.raldeno.pandakit.ui.compose.CarouselHorizontalPager
import com.raldeno.pandakit.ui.compose.HorizontalPagerIndicatorCarousel
import com.raldeno.pandakit.ui.compose.NavBar
import com.google.accompanist.pager.rememberPagerState

/**
 * Shows one cropped image per URL in a pager, with a dot indicator below it; scope must be the
 * ColumnScope of the Column that holds the pager, because the indicator is aligned within it.
 */
@Composable
private fun CarouselPager(
    scope: ColumnScope,
    urls: List<String>,
) {
    // Start in the middle so the carousel can be swiped in both directions
    val state = rememberPagerState(initialPage = Int.MAX_VALUE / 2)
    // The page count comes from urls.size, and the aspect ratio makes the height follow the padded
    // width, at about 1.78 times as wide as tall.
    CarouselHorizontalPager(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
            .aspectRatio(1.7771739f),
        pagerState = state,
        pageCount = urls.size,
    ) {
        // getOrNull draws nothing for an index that falls outside the list, so such a page stays
        // blank instead of throwing.
        val url = urls.getOrNull(it)
        if (url != null) {
            // The URL is passed to getImageBitmapState and .value reads its current value.
            val imageBitmapState = getImageBitmapState(
                url = url,
            ).value
            // While the value is still null the page stays empty, and the image appears once a
            // bitmap is available.
            if (imageBitmapState != null) {
                Image(
                    bitmap = imageBitmapState,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .setContentDesc(PandaKitContentDescription.IV_TASK_DETAIL_IMAGE.value),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
    // With a single URL there is nothing to page between, so no dots are drawn; with three URLs,
    // three dots share the pager state.
    if (urls.size > 1) {
        HorizontalPagerIndicatorCarousel(
            modifier = with(scope) {
                Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(top = spacing_S)
            },
            pagerState = state,
            count = urls.size,
            activeColor = fill1,
            inactiveColor = fill4,
        )
    }
}

/**
 * Builds the detail screen; onTaskDetailClose runs on close and onTaskDetailLearnMore runs on a
 * tap of the annotated description text.
 */
@Composable
fun TaskDetailView(
    uiState: TaskDetailUiState,
    onTaskDetailClose: () -> Unit,
    onTaskDetailLearnMore: () -> Unit,
) {
    // The outer Column holds the nav bar and carousel, which stay fixed, while only the inner
    // Column below scrolls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing_M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back arrow is turned off and the close icon is supplied as navIcon; on click the
        // close callback runs before the screen is popped, so the caller reacts while the screen
        // is still on the stack.
        NavBar(
            modifier = Modifier.padding(vertical = spacing_S_PLUS),
            content = {},
            showBack = false,
            navIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(icon_Size_XS)
                        .setContentDesc(ContentDescription.NAV_CLOSE.lowerName)
                        .clickNoIndication(onClick = {
                            onTaskDetailClose.invoke()
                            Navigator.current.pop()
                        }),
                    tint = fill1,
                )
            },
        )
        // this is the outer Column's ColumnScope, which the indicator uses for centring; a null
        // rewards list leaves out the whole carousel.
        uiState.rewards?.let { CarouselPager(this, it) }
        // The scroll state is remembered, so the scroll position survives recomposition.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Box draws its children in order, so the planet image sits at the top end and the
            // text column is drawn over it.
            Box(
                modifier = Modifier
                    .padding(top = spacing_S_PLUS)
                    .fillMaxWidth()
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_planet),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd),
                )
                // The bottom padding adds up to spacing_XS plus twice spacing_M.
                Column(
                    modifier = Modifier
                        .padding(horizontal = spacing_M)
                        .padding(bottom = spacing_XS + spacing_M + spacing_M),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = uiState.title,
                        modifier = Modifier.setContentDesc(
                            PandaKitContentDescription.TV_TASK_DETAIL_TITLE.value
                        ),
                        style = textStyle.title,
                    )
                    Text(
                        text = uiState.dateRange,
                        modifier = Modifier
                            .padding(top = spacing_XXS)
                            .setContentDesc(PandaKitContentDescription.TV_TASK_DETAIL_DATE.value),
                        style = textStyle.body,
                        color = text2,
                    )
                    // mapIndexed is used only to emit one Text per requirement, and null
                    // requirements draw none; for three requirements the top gaps are
                    // spacing_XS_PLUS, spacing_XXXS, spacing_XXXS.
                    uiState.requirements?.mapIndexed { index, requirement ->
                        Text(
                            text = requirement,
                            modifier = Modifier
                                .padding(top = if (index == 0) spacing_XS_PLUS else spacing_XXXS)
                                .setContentDesc(PandaKitContentDescription.TV_TASK_DETAIL_REQUIREMENT.value),
                            style = textStyle.body,
                        )
                    }
                    // A null reward title falls back to an empty literal, so this Text and its top
                    // padding still keep their place in the layout.
                    Text(
                        text = uiState.rewardTitle ?: """""",
                        modifier = Modifier
                            .padding(top = spacing_S_PLUS)
                            .setContentDesc(PandaKitContentDescription.TV_TASK_DETAIL_REWARD_TITLE.value),
                        style = textStyle.title,
                    )
                    // ClickableText reports the character offset that was tapped; passing that
                    // offset as both start and end returns the "getMoreInfo" annotations that
                    // cover that single character.
                    ClickableText(
                        text = uiState.annotatedDescription,
                        modifier = Modifier
                            .padding(top = spacing_XS_PLUS)
                            .setContentDesc(PandaKitContentDescription.TV_TASK_DETAIL_REWARD_DESC.value),
                        style = textStyle.body,
                    ) { offset ->
                        val annotation = uiState.annotatedDescription
                            .getStringAnnotations(
                                "getMoreInfo",
                                start = offset,
                                end = offset
                            ).firstOrNull()
                        // Taps outside an annotated range find no annotation and do nothing.
                        if (annotation != null) {
                            // The learn-more callback runs before navigation.
                            onTaskDetailLearnMore.invoke()
                            // The task center page name is resolved from a string resource through
                            // getPageName and then pushed.
                            Navigator.current
                                .navigate(getPageName(R.string.page_task_center))
                        }
                    }
                }
            }
        }
    }
}
