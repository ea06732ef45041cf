/*
 * Shows a row of tappable image-and-title items, one per enabled type of the model, and animates
 * each round icon from its bundled drawable to a remote image once that image has loaded. CVWLView
 * builds the row; AnimatedDrawIcon holds the current painter in remembered state and picks between
 * an animated swap and a plain image. UpdateImagePainterIfNeeded loads the bitmap and writes it
 * into that state, at once or after a delay. The per-type animation flag from the model links the
 * two, so the swap plays only while the flag is false and is skipped afterwards.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.ImageTitleUiState
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.views.inappmessage.fetchImageBitmapState
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.icon_Size
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import kotlinx.coroutines.CoroutineScope

/**
 * Each item reports its layout coordinates with its type, when a callback is given, so the caller
 * can locate items on screen, and a tap passes the type to the actions.
 */
@Composable
fun CVWLView(
    model: UserCVWL,
    actions: AccountContentItemActions,
    onItemPositioned: ((UserCVWL.Type, LayoutCoordinates) -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(110.dp)
            .background(fillBg)
            .padding(top = spacing_XXS)
            .padding(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are laid out in the order of enabledTypes and spread evenly by SpaceBetween; an
        // empty list leaves a blank 110 dp row.
        model.enabledTypes.forEach { type ->
            ImageTitleItem(
                modifier = Modifier
                    .onGloballyPositioned { onItemPositioned?.invoke(type, it) }
                    .padding(bottom = spacing_XXS),
                state = ImageTitleUiState(
                    title = type.titleRes.localizedString(),
                    contentDescription = type.contentDescription
                ),
                icon = {
                    AnimatedDrawIcon(type, model)
                },
                onClick = {
                    actions.onUserCvwlTypeSelected(type)
                }
            )
        }
    }
}

/**
 * The painter state and the model's animation flag drive the icon: while the painter is still the
 * drawable the default icon shows, and after the loaded bitmap replaces it the icon changes,
 * animated only when the flag is still false.
 */
@Composable
private fun AnimatedDrawIcon(type: UserCVWL.Type, cvwl: UserCVWL) {
    val oldIcon = painterResource(id = type.iconRes)
    val reminderState = cvwl.reminderState(type)
    val newImageUrl = reminderState?.latestItem?.value?.imageUrl
    // Keyed on the image URL, so a new URL resets the painter to the drawable and the load and
    // swap start over.
    val imagePainter = remember(newImageUrl) { mutableStateOf(oldIcon) }
    Box(
        modifier = Modifier
            .size(icon_Size)
            .clip(CircleShape)
            .background(fill6.copy(alpha = 0.6f)),
        contentAlignment = Alignment.Center
    ) {
        val animationState = cvwl.animationState(type)
        // True until UpdateImagePainterIfNeeded stores a BitmapPainter, which never equals the
        // resource painter.
        val showDefault = oldIcon == imagePainter.value
        val description = type.iconContentDescription(showDefault)
        // The animated path needs a URL and a flag that is still false; once the flag is true, or
        // with no URL or flag, the icon is drawn without animation below.
        if (newImageUrl != null && animationState != null && !animationState.value) {
            // The slide distance in pixels: the old icon leaves upward by this amount and the new
            // image enters from the same distance below.
            val dimen = 48.dp2px.toInt()
            val spring = spring<IntOffset>(
                dampingRatio = 0.8214286f,
                stiffness = 800f,
                visibilityThreshold = IntOffset.VisibilityThreshold,
            )
            val disappear = slideOutVertically(spring) { -dimen } +
                    fadeOut(tween(100, easing = LinearEasing))
            AnimatedVisibility(
                visible = showDefault,
                exit = disappear
            ) {
                Image(
                    painter = oldIcon, contentDescription = "",
                    modifier = Modifier.setContentDesc(description)
                )
            }

            // Held apart from showDefault so the new image starts entering only after the old icon
            // has begun its exit.
            var startAnimation by remember { mutableStateOf(false) }
            val appear = slideInVertically(spring) { dimen } +
                    fadeIn(tween(300, easing = LinearEasing))
            AnimatedVisibility(
                visible = startAnimation,
                enter = appear
            ) {
                val (size, contentScale, colorFilter) = cvwl.iconStyle(type, false)
                Image(
                    painter = imagePainter.value, contentDescription = "",
                    modifier = Modifier
                        .size(size)
                        .setContentDesc(description),
                    contentScale = contentScale,
                    colorFilter = colorFilter
                )
            }
            // Runs once when the painter first changes: 100 ms later the image starts its 300 ms
            // fade-in, and the old icon's 100 ms fade-out is over by then.
            if (!showDefault) {// delay to show appear animation
                LaunchedEffect(100) { startAnimation = true }
            }
            if (startAnimation) {
                // 350 ms after the entry starts, longer than the 300 ms fade, the flag is set so
                // later compositions take the plain branch and the animation does not play again.
                LaunchedEffect(350) {
                    animationState.value = true
                }
            }
        } else {
            // Style comes from whether the default icon or the loaded image is showing.
            val (size, contentScale, colorFilter) = cvwl.iconStyle(type, showDefault)
            Image(
                painter = imagePainter.value, contentDescription = "",
                modifier = Modifier
                    .size(size)
                    .setContentDesc(description),
                contentScale = contentScale,
                colorFilter = colorFilter
            )
        }
        // Loading starts only while the model is visible; updates are immediate once the animation
        // flag is true, so a fresh load then skips the delay.
        if (newImageUrl != null && cvwl.isVisible) {
            UpdateImagePainterIfNeeded(
                newImageUrl,
                imagePainter,
                reminderState?.hasItemExposed,
                animationState?.value == true
            )
        }
    }
}

// Runs the block once, after the given delay in milliseconds if one is set.
@Composable
private fun LaunchedEffect(delay: Long?, block: suspend CoroutineScope.() -> Unit) {
    // Keyed on Unit, so the block runs once while this call stays in composition; a different
    // delay value does not restart it, and leaving composition cancels it.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        delay?.let { kotlinx.coroutines.delay(it) }
        block()
    }
}

/**
 * Stores the loaded bitmap as the icon painter and sets the exposure flag when one is given;
 * nothing happens while the bitmap is still null.
 */
@Composable
private fun UpdateImagePainterIfNeeded(
    imageUrl: String,
    painterState: MutableState<Painter>,
    showNewCondition: MutableState<Boolean>?,
    updateImmediately: Boolean
) {
    val painter = fetchImageBitmapState(imageUrl).value

    painter?.let {
        // Without the immediate path, the 500 ms wait lets the default icon show first, so the
        // swap plays as a visible change.
        if (updateImmediately) {
            painterState.value = BitmapPainter(it)
            showNewCondition?.value = true
        } else
            LaunchedEffect(delay = 500) {
                painterState.value = BitmapPainter(painter)
                showNewCondition?.value = true
            }
    }
}

/**
 * Only the wish list and likes types have descriptions, which differ for the default icon and the
 * loaded image; every other type gets an empty string.
 */
private fun UserCVWL.Type.iconContentDescription(isDefault: Boolean = true): String =
    when (this) {
        UserCVWL.Type.WISH_LIST -> if (isDefault) AccountContentDescription.IV_WISHLIST_DEFAULT else AccountContentDescription.IV_WISHLIST_PRODUCT
        UserCVWL.Type.LIKES -> if (isDefault) AccountContentDescription.IV_LIKES_DEFAULT else AccountContentDescription.IV_LIKES_CONTENT
        else -> null
    }?.value ?: ""
