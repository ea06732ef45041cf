/*
 * Draws the bottom strip of a discovery card: on the left either a discovery logo or a clickable
 * category label, then a flexible spacer, an optional hanger icon with a count, and a like button
 * at the end. Colors come from a BottomBarTheme. The caller owns both the liked state and a
 * MutableState<LikeAnimationState>, which LikedAnimateButton moves through ROTATE, then REVERSE,
 * then back to STATIC. Taps leave as callbacks: category taps go to onClickCategory, hanger taps
 * go to onClickSTL with STLSource.BOTTOM, and like toggles go to onClickLiked with a
 * DiscoveryReactionData.
 */
package com.raldeno.discoveryslice.common.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.STLSource
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.detail.ui.onClickCategory
import com.raldeno.discoveryslice.video.ui.analytics_onCategoryImpression
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.ui.compose.debounceToggleable
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect

/**
 * Default categoryIndex forwarded to onClickCategory when a caller does not pass its own.
 */
private const val CATEGORY_COLUMN_INDEX = 3

/**
 * Public so other screens can reserve the same vertical space; the outer Row is fixed to this
 * height.
 */
val BOTTOM_BAR_HEIGHT = 48.dp

/**
 * Fixed width for the discovery logo, so its size does not depend on the weighted spacer that
 * follows it.
 */
private val DISCOVERY_ICON_WIDTH = 108.dp

/**
 * Lays out one bar row. isDiscovery picks the left slot: true shows only the logo and skips the
 * category impression, and false shows the category text with a chevron. showHanger adds the
 * hanger and count, and the like button is always drawn last. likedState and animateLikeButton
 * pass straight through, so the caller must hold and update them for the like button to change.
 */
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    //Liked Button
    code: String,
    coverUrl: String,
    title: String,
    isDiscovery: Boolean = false,
    category: String,
    categoryId: String,
    isCategoryEnabled: Boolean = true,
    showHanger: Boolean,
    count: String = "",
    onClickSTL: (source: STLSource) -> Unit,
    likedState: LikedState,
    onClickLiked: (DiscoveryReactionData) -> Unit,
    animateLikeButton: MutableState<LikeAnimationState>,
    theme: BottomBarTheme = BottomBarTheme.dark,
    categoryIndex: Int = CATEGORY_COLUMN_INDEX,
) {
    // Vertical padding is zero, so BOTTOM_BAR_HEIGHT alone sets the row height and the children
    // are centered within it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = theme.surfaceColor)
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 0.dp,
            )
            .height(BOTTOM_BAR_HEIGHT),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Runs only when the category is drawn, not when only the discovery icon is shown.
        if (!isDiscovery) {
            ImpressionHelperLaunchedEffect {
                analytics_onCategoryImpression(1f)
            }
        }
        if (isDiscovery) {
            Icon(
                painter = painterResource(id = R.drawable.ic_discovery),
                contentDescription = null,
                modifier = Modifier.width(DISCOVERY_ICON_WIDTH),
                tint = theme.onSurfaceTintColor,
            )
        } else {
            // Keyed on every value the lambda reads, so a change to any of them rebuilds it
            // instead of sending a stale category or id. When isCategoryEnabled is false, the row
            // is still clickable but the tap does nothing.
            val onCategoryClick = remember(isCategoryEnabled, category, categoryIndex, categoryId) {
                {
                    if (isCategoryEnabled) {
                        onClickCategory(category, categoryIndex, categoryId)
                    }
                }
            }
            Row(
                modifier = Modifier
                    .clickable(onClick = onCategoryClick),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Kept to one ellipsized line so a long category name cannot push the hanger and
                // like button out of the row.
                Text(
                    text = category,
                    color = theme.onSurfaceColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.label,
                )
                VerticalSpacer(width = spacing_XXS)
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right_small),
                    contentDescription = null,
                    tint = theme.onSurfaceColor,
                )
            }
        }
        // Takes all leftover width, which pushes the hanger and like button to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        if (showHanger) {
            // Keyed on onClickSTL so that a new callback from the caller replaces the captured
            // one.
            val onBottomClick = remember(onClickSTL) {
                {
                    onClickSTL(STLSource.BOTTOM)
                }
            }
            Row(
                modifier = Modifier.clickable(onClick = onBottomClick),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_hanger),
                    contentDescription = null,
                    modifier = Modifier.size(icon_Size_XS),
                    tint = theme.onSurfaceTintColor,
                )
                VerticalSpacer(width = spacing_XXS)
                // count is shown exactly as passed; with the default empty value, only the hanger
                // icon appears.
                Text(
                    text = count,
                    color = theme.onSurfaceTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LatinStyle.F15,
                )
            }
        }
        // Tint and text colors come from the theme, so the like button matches the hanger.
        LikedAnimateButton(
            code = code,
            coverUrl = coverUrl,
            title = title,
            likedState = likedState,
            fillColor = theme.onSurfaceTintColor,
            textColor = theme.onSurfaceTextColor,
            onClickLikedBtn = onClickLiked,
            animateLikeButton = animateLikeButton,
        )
    }
}

/**
 * Dark preview using the default theme with isDiscovery true, so the logo replaces the category
 * and no impression effect runs. Its like callback stores it.count + 1 as the new count.
 */
@Preview
@Composable
private fun BottomBarDarkPreview() {
    var animateLikeButton = remember {
        mutableStateOf(LikeAnimationState.STATIC)
    }
    var likeState = remember {
        mutableStateOf(LikedState(liked = false, likedCount = 99))
    }
    BottomBar(
        code = "test",
        coverUrl = "",
        title = "test",
        isDiscovery = true,
        category = "OOTD",
        categoryId = "",
        showHanger = true,
        count = "5",
        onClickSTL = { },
        likedState = likeState.value,
        onClickLiked = {
            likeState.value =
                LikedState(
                    liked = it.isLiked,
                    likedCount = it.count + 1,
                )
        },
        animateLikeButton = animateLikeButton,
    )
}

/**
 * Light-theme preview with isDiscovery false, so the category label, chevron and impression effect
 * are exercised.
 */
@Preview
@Composable
private fun BottomBarPreview() {
    val theme = BottomBarTheme.light
    var animateLikeButton = remember {
        mutableStateOf(LikeAnimationState.STATIC)
    }
    var likeState = remember {
        mutableStateOf(LikedState(liked = false, likedCount = 99))
    }
    BottomBar(
        code = "test",
        coverUrl = "",
        title = "test",
        isDiscovery = false,
        category = "OOTD",
        categoryId = "",
        showHanger = true,
        count = "5",
        onClickSTL = { },
        likedState = likeState.value,
        onClickLiked = {
            likeState.value =
                LikedState(
                    liked = it.isLiked,
                    likedCount = it.count + 1,
                )
        },
        animateLikeButton = animateLikeButton,
        theme = theme,
    )
}

/**
 * Renders two like buttons in a column: one unliked at rest, and one liked that starts in ROTATE,
 * so its rotation plays through REVERSE to STATIC once on render. Their callbacks add one on a
 * like and subtract one on an unlike, because the data carries the count from before the toggle.
 */
@Preview
@Composable
private fun LikedAnimateButtonPreview() {
    Column(
        modifier = Modifier.padding(spacing_M),
        verticalArrangement = Arrangement.spacedBy(spacing_M),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        run {
            var likeState = remember {
                mutableStateOf(LikedState(liked = false, likedCount = 10))
            }
            var animateLikeButton = remember {
                mutableStateOf(LikeAnimationState.STATIC)
            }
            LikedAnimateButton(
                code = "test",
                coverUrl = "",
                title = "test",
                likedState = likeState.value,
                fillColor = fillBg,
                textColor = text4,
                onClickLikedBtn = {
                    likeState.value =
                        LikedState(
                            liked = it.isLiked,
                            likedCount = it.count + if (it.isLiked) 1 else -1,
                        )
                },
                animateLikeButton = animateLikeButton,
            )
        }
        run {
            var likeState = remember {
                mutableStateOf(LikedState(liked = true, likedCount = 10))
            }
            var animateLikeButton = remember {
                mutableStateOf(LikeAnimationState.ROTATE)
            }
            LikedAnimateButton(
                code = "test",
                coverUrl = "",
                title = "test",
                likedState = likeState.value,
                fillColor = fillBg,
                textColor = text4,
                onClickLikedBtn = {
                    likeState.value =
                        LikedState(
                            liked = it.isLiked,
                            likedCount = it.count + if (it.isLiked) 1 else -1,
                        )
                },
                animateLikeButton = animateLikeButton,
            )
        }
    }
}

/**
 * Like button whose icon tilts once when liked. A tap while STATIC that requests true sets ROTATE.
 * The angle then animates to ROTATE's target, and the finish listener sets REVERSE, whose finish
 * sets STATIC. Taps that arrive while the state is not STATIC are dropped, so no reaction is sent
 * mid-animation. An unlike sends the callback with no rotation.
 */
@Composable
fun LikedAnimateButton(
    code: String,
    coverUrl: String,
    title: String,
    likedState: LikedState,
    fillColor: Color,
    textColor: Color,
    onClickLikedBtn: (DiscoveryReactionData) -> Unit,
    animateLikeButton: MutableState<LikeAnimationState>
) {
    val liked = likedState.liked
    val likedCount = likedState.likedCount

    val animateState = animateLikeButton.value
    // Target angle and duration both come from the current state, so each state change restarts
    // the tween from the present angle. The listener is keyed on animateState because it reads
    // that state; an unkeyed listener would keep the first state and the ROTATE to REVERSE to
    // STATIC chain would stall.
    val angle = animateFloatAsState(
        targetValue = animateState.angle,
        animationSpec = tween(durationMillis = animateState.duration),
        finishedListener = remember(animateState, animateLikeButton) {
            { _ ->
                when (animateState) {
                    // Runs when ROTATE's tween ends and starts the return leg.
                    LikeAnimationState.ROTATE -> animateLikeButton.value =
                        LikeAnimationState.REVERSE
                    // Once the return leg finishes, going back to STATIC makes the button accept
                    // taps again.
                    LikeAnimationState.REVERSE -> animateLikeButton.value =
                        LikeAnimationState.STATIC

                    else -> {
                        // do nothing
                    }
                }
            }
        }
    )

    // Only start padding is set, which spaces the button from the hanger or spacer before it.
    val likedModifier = Modifier
        .padding(
            start = spacing_S_PLUS,
            bottom = 0.dp,
            end = 0.dp,
            top = 0.dp,
        )
        .debounceToggleable(
            value = liked,
            onValueChange = remember(
                animateState,
                animateLikeButton,
                onClickLikedBtn,
                code,
                likedCount,
                title,
                coverUrl,
            ) {
                {
                    // count is likedCount from before the toggle, and isLiked is the requested
                    // value, so the caller must work out the new count. Example: with liked false
                    // and count 10, a tap sends isLiked true with count 10, and the preview then
                    // stores 11.
                    if (animateState == LikeAnimationState.STATIC) {
                        // Only a like starts the rotation. Writing ROTATE recomposes with a
                        // non-STATIC state, which blocks further taps until the chain ends.
                        if (it) animateLikeButton.value =
                            LikeAnimationState.ROTATE
                        onClickLikedBtn(
                            DiscoveryReactionData(
                                code = code,
                                isLiked = it,
                                count = likedCount,
                                title = title,
                                sourceType = DiscoverySourceType.LIKE,
                                coverUrl = coverUrl,
                            ),
                        )
                    }
                }
            },
        )
    // The pivot at (0f, 1f) is the bottom-left corner, so the icon tips around that corner rather
    // than its center.
    val iconModifier = Modifier
        .size(icon_Size_XS)
        .graphicsLayer(
            rotationZ = angle.value,
            transformOrigin = TransformOrigin(0f, 1f),
        )

    // The click handling and rotation built above reach LikedButton only through the two
    // modifiers; likedState is passed on unchanged.
    LikedButton(
        modifier = likedModifier,
        iconModifier = iconModifier,
        iconTint = fillColor,
        textStyle = LatinStyle.F15,
        textColor = textColor,
        likedState = likedState,
    )
}
