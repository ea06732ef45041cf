/*
 * Builds a search header row: a back icon, a weighted search bar and a text search button, laid
 * out left to right. Both side buttons share one remembered visibility flag. When a title-shown
 * callback is supplied, they start collapsed, and a one-time effect on first composition expands
 * them and then invokes the callback. Without it they are shown from the start. Back, search and
 * all search-bar events go straight to the caller's lambdas, and the row also reports its
 * visibility to an impression hook.
 */
package com.raldeno.listingslice.search.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.SearchBar
import com.raldeno.appkit.ui.compose.view.SearchBarUiState
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.R
import com.raldeno.listingslice.automation.SearchContentDescription

/**
 * Milliseconds for both expand animations, so the two side buttons open in step.
 */
private const val ANIMATION_DURATION = 150

@Composable
fun TitleBar(
    uiState: SearchBarUiState,
    backClickListener: () -> Unit,
    clearIconClickListener: () -> Unit,
    trailingIconClickListener: () -> Unit,
    textChangeListener: (String) -> Unit,
    searchAction: () -> Unit,
    onTitleShown: (() -> Unit)? = null,
) {
    // Side buttons start hidden when a title-shown callback will reveal them
    val actionButtonVisible = remember {
        // This flag is remembered without a key, so a later change to onTitleShown between null
        // and non-null does not reset it.
        mutableStateOf(onTitleShown == null)
    }
    // The top padding is applied before statusBarsPadding, and the height comes after it. The
    // total height is therefore top padding + status bar inset + 44dp + bottom padding, with 44dp
    // left for the content.
    Row(
        modifier = Modifier
            .padding(
                top = spacing_XS_PLUS + spacing_XXXS,
                bottom = spacing_XXS,
            )
            .fillMaxWidth()
            .statusBarsPadding()
            .height(44.dp)
            .onMoreThanHalfVisible {
                // Called from the row's more-than-half-visible hook. The function body is empty
                // here.
                analytics_onDefaultModuleImpressed()
            }
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No expandFrom is given, so Compose's default applies and the back button grows from its
        // end edge.
        AnimatedVisibility(
            visible = actionButtonVisible.value,
            enter = expandHorizontally(
                animationSpec = tween(
                    durationMillis = ANIMATION_DURATION,
                    easing = LinearOutSlowInEasing
                )
            )
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        start = spacing_S_PLUS
                    )
                ,
                horizontalArrangement = Arrangement.Start
            ) {
                // The accessibility description is null. The element is identified for automation
                // through setContentDesc, and taps go to backClickListener with no ripple.
                Icon(
                    painterResource(id = com.raldeno.pandakit.R.drawable.ic_back),
                    modifier = Modifier
                        .size(icon_Size_XS)
                        .setContentDesc(ContentDescription.NAV_BACK.lowerName)
                        .clickNoIndication {
                            backClickListener()
                        },
                    contentDescription = null,
                    tint = fill1
                )
            }
        }

        // With weight(1f) the search bar takes whatever width the side buttons leave, so it
        // narrows while they expand.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = spacing_XXS,
                    end = spacing_S_PLUS
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            // No search or IME callback is passed here, so searchAction can only be reached
            // through the text button on the right.
            SearchBar(
                modifier = Modifier
                    .fillMaxWidth(),
                uiState = uiState,
                onTrailingIconClick = trailingIconClickListener,
                onClearClick = clearIconClickListener,
                onQueryChange = textChangeListener
            )
        }

        // Unlike the back button, this one expands from the horizontal center.
        AnimatedVisibility(
            visible = actionButtonVisible.value,
            enter = expandHorizontally(
                animationSpec = tween(
                    durationMillis = ANIMATION_DURATION,
                    easing = LinearOutSlowInEasing,
                ),
                expandFrom = Alignment.CenterHorizontally
            )
        ) {
            // The minimum width of one icon size keeps the trailing area at least that wide.
            Row(
                modifier = Modifier
                    .padding(
                        end = spacing_S_PLUS
                    )
                    .fillMaxHeight()
                    .widthIn(
                        min = icon_Size_XS
                    ),
                horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.appkit_search),
                    modifier = Modifier
                        .clickNoIndication {
                            searchAction()
                        }
                        .setContentDesc(SearchContentDescription.BTN_SEARCH_RIGHT.value),
                    style = textStyle.button
                )
            }
        }
    }

    onTitleShown?.let {
        // Keyed on Unit, so recompositions do not restart it. It runs once each time TitleBar
        // enters composition. Setting the flag first starts both expand animations before the
        // caller is notified.
        LaunchedEffect(key1 = Unit) {
            actionButtonVisible.value = true
            onTitleShown.invoke()
        }
    }
}

/**
 * No onTitleShown is passed, so the preview shows both side buttons immediately, without
 * animation.
 */
@Preview
@Composable
private fun TitleBarPreview() {
    PreviewHelper()
    TitleBar(
        uiState = SearchBarUiState.compact,
        backClickListener = {

        },
        clearIconClickListener = {

        },
        trailingIconClickListener = {

        },
        textChangeListener = {

        },
        searchAction = {

        },
    )
}


/**
 * Tracked by SearchFragmentAspect.
 */
fun analytics_onDefaultModuleImpressed() {
}
