/*
 * Shows an incoming-call banner that slides down from the top and offers hang-up and answer
 * buttons. The banner can also be swiped along the anchors in uiState. Showing and hiding run
 * through the MutableTransitionState held in uiState, while a separate swipeable state tracks the
 * drag offset. An effect keyed on that offset turns it into hideAction or countDownAction calls.
 * Answering hides the bar and sets a flag, and a second effect opens the call page only after the
 * exit animation has settled with the bar hidden.
 */
package com.raldeno.farfetchshop.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.model.IncomingCallBarUiState
import com.raldeno.pandakit.ui.compose.debounceClickable
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IncomingCallBar(
    uiState: IncomingCallBarUiState,
    hideAction: () -> Unit,
    countDownAction: (Boolean) -> Unit,
    openIncomingCallPage: () -> Unit,
) {
    val visibleState = uiState.visibleState
    // Starts at anchor key 0; the anchor positions come from uiState.offsetMap, and swiping is
    // disabled whenever the settled anchor is 1.
    val swipeState = rememberSwipeableState(0)
    // Re-runs on every offset change during a drag or settle. Floats are compared exactly, so
    // hideAction fires only when the offset lands precisely on hiddenOffset. countDownAction gets
    // true only at exactly 0f and false at every offset in between.
    LaunchedEffect(swipeState.offset.value) {
        if (swipeState.offset.value == uiState.hiddenOffset) {
            hideAction()
        } else if (swipeState.offset.value == 0f) {
            countDownAction(true)
        } else {
            countDownAction(false)
        }
    }
    // Remembered across recompositions and set only by the answer button, so a plain dismissal
    // never opens the call page.
    val waitForClose = remember { mutableStateOf(false) }
    // Once the bar has finished hiding after the call was accepted, open the call page
    LaunchedEffect(visibleState.isIdle, visibleState.targetState) {
        // All three checks are needed: isIdle with target false means the exit animation has
        // finished. The flag is cleared before the call so a later re-run of this effect cannot
        // open the page twice.
        if (visibleState.isIdle && !visibleState.targetState && waitForClose.value) {
            waitForClose.value = false
            openIncomingCallPage()
        }
    }
    // Gesture detection is attached before offset, so drags are caught at the laid-out position
    // while the offset moves what is drawn. A release past 20% of the gap between two anchors
    // settles on the next anchor.
    val barModifier = Modifier
        .statusBarsPadding()
        .padding(horizontal = spacing_S_PLUS)
        .padding(top = spacing_XS_PLUS)
        .fillMaxWidth()
        .height(uiState.height)
        .swipeable(
            state = swipeState,
            anchors = uiState.offsetMap,
            thresholds = { _, _ ->
                FractionalThreshold(0.2f)
            },
            orientation = Orientation.Vertical,
            enabled = swipeState.currentValue != 1,
            resistance = null
        )
        .offset { IntOffset(0, swipeState.offset.value.roundToInt()) }
    // Enters over 300 ms, starting from hiddenOffset rounded to whole pixels. The second control
    // point has y = 1.2, so the motion overshoots its final position slightly before settling.
    val enterTransition = slideInVertically(
        animationSpec = tween(
            durationMillis = 300,
            easing = CubicBezierEasing(0.2f, 1.0f, 0.6f, 1.2f)
        )
    ) { with(uiState) { hiddenOffset.roundToInt() } }
    // Leaves over 200 ms with a symmetric ease-in-out curve, sliding toward the same rounded
    // hiddenOffset the enter animation starts from.
    val exitTransition = slideOutVertically(
        animationSpec = tween(
            durationMillis = 200,
            easing = CubicBezierEasing(0.65f, 0.0f, 0.35f, 1.0f)
        )
    ) { with(uiState) { hiddenOffset.roundToInt() } }

    AnimatedVisibility(
        visibleState = visibleState,
        modifier = barModifier,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // Drawn first, so the Row below is layered over this background image. Cropping fills the
        // bar's height from uiState, and the 40 dp corner clip rounds its ends.
        Image(
            painter = painterResource(R.drawable.ic_incoming_bar_bg),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(40.dp)),
            contentScale = ContentScale.Crop
        )
        // The start inset is spacing_XS_PLUS plus spacing_XXXS, and the end inset is
        // spacing_S_PLUS plus spacing_XXS.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = spacing_XS_PLUS + spacing_XXXS, end = spacing_S_PLUS + spacing_XXS),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_incoming_avatar),
                contentDescription = "",
                modifier = Modifier
                    .size(60.dp)
            )
            VerticalSpacer(width = spacing_XS_PLUS + spacing_XXXS)
            // Weight 1 gives the two lines all width left after the avatar and buttons, so long
            // text is cut to one line with an ellipsis instead of pushing the buttons off.
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {

                Text(
                    stringResource(R.string.pandakit_star_reskin_mepage_name),
                    modifier = Modifier.fillMaxWidth(),
                    color = text3,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.titleStyle()
                )

                Text(
                    stringResource(R.string.pandakit_star_phonecall_invite),
                    modifier = Modifier.fillMaxWidth(),
                    color = text3,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.bodyStyle()
                )
            }
            VerticalSpacer(width = spacing_S_PLUS)
            // Hanging up only calls hideAction and leaves waitForClose false, so no page opens
            // afterwards.
            Image(
                painter = painterResource(R.drawable.ic_incoming_disconnect),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .debounceClickable { hideAction() }
            )
            VerticalSpacer(width = spacing_S_PLUS)
            Image(
                painter = painterResource(R.drawable.ic_incoming_connect),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .debounceClickable {
                        // The page is not opened here; raising the flag lets the effect above open
                        // it once the bar is idle and hidden.
                        hideAction()
                        waitForClose.value = true
                    }
            )
        }
    }
}

@Preview
@Composable
fun IncomingCallBarPreview() {
    PreviewHelper()
    // Starting at false with target true makes the preview play the enter animation.
    val visibleState = MutableTransitionState(false).apply {
        targetState = true
    }
    IncomingCallBar(
        uiState = IncomingCallBarUiState(
            visibleState = visibleState,
            paddingTop = 20
        ),
        hideAction = {},
        countDownAction = {},
    ) {}

}
