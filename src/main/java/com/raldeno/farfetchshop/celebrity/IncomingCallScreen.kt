/*
 * Renders a full-screen incoming-call view: a cropped background image, an avatar and name near
 * the top, and a status label and a three-button bar pushed to the bottom. IncomingCallScreen
 * reads uiState from an IncomingCallViewModel supplied by Koin and starts the view model's
 * pre-countdown when it is first composed. It then passes the state's icon and label resources
 * down to BottomLayout. Mute and chat taps call back into the view model. The disconnect tap is
 * handed to the caller's onDisconnect lambda, so the screen itself never closes the call.
 */
package com.raldeno.farfetchshop.celebrity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.ui.compose.debounceClickable

import org.koin.androidx.compose.koinViewModel

/**
 * Stateless bottom bar with mute on the left, disconnect in the middle and chat on the right. The
 * caller supplies the mute icon and label, so the view model can change them as the mute state
 * flips.
 */
@Composable
fun BottomLayout(
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    onDisconnect: () -> Unit,
    onMuteToggle: () -> Unit,
    openChatPage: () -> Unit,
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {

        // Each reference names one composable below, and each constrainAs call must use a
        // different one for the links to resolve.
        val (muteIcon, muteLabel, disconnectIcon, chatIcon, chatLabel) = createRefs()

        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(muteIcon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(muteLabel.top, spacing_XS)
                    start.linkTo(parent.start)
                    // Linking mute's end to disconnect's start, and the chain at the end of the
                    // layout, makes mute the first of the three chained icons.
                    end.linkTo(disconnectIcon.start)
                }
                .padding(start = spacing_M + spacing_S)
                .size(68.dp)
                .debounceClickable(onClick = onMuteToggle)
        )

        Text(
            text = stringResource(labelRes), modifier = Modifier
                .constrainAs(muteLabel) {
                    top.linkTo(muteIcon.bottom, spacing_XS)
                    start.linkTo(muteIcon.start)
                    end.linkTo(muteIcon.end)
                }
                .padding(start = spacing_M + spacing_S)
                .debounceClickable(onClick = onMuteToggle),
            color = text3,
            style = textStyle.label,
            textAlign = TextAlign.Center
        )

        Image(painter = painterResource(id = R.drawable.ic_incoming_disconnect),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(disconnectIcon) {
                    top.linkTo(parent.top)
                    // Disconnect has no label and no bottom link, and at 76dp it is larger than
                    // the 68dp side icons.
                    start.linkTo(muteIcon.end)
                    end.linkTo(chatIcon.start)
                }
                .size(76.dp)
                .debounceClickable(onClick = onDisconnect)
        )

        Image(
            painter = painterResource(id = R.drawable.ic_incoming_chat),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(chatIcon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(chatLabel.top, spacing_XS)
                    start.linkTo(disconnectIcon.end)
                    end.linkTo(parent.end)
                }
                .padding(end = spacing_M + spacing_S)
                .size(68.dp)
                .debounceClickable(onClick = openChatPage)
        )

        Text(
            text = stringResource(R.string.pandakit_star_phonecall_textchat),
            modifier = Modifier
                .constrainAs(chatLabel) {
                    top.linkTo(chatIcon.bottom, spacing_XS)
                    start.linkTo(chatIcon.start)
                    end.linkTo(chatIcon.end)
                }
                .padding(end = spacing_M + spacing_S)
                .debounceClickable(onClick = openChatPage),
            color = text3,
            style = textStyle.label,
            textAlign = TextAlign.Center
        )

        // Only the three icons are in the chain. Spread shares the free width evenly around them,
        // and the labels follow their icons through their start and end links.
        createHorizontalChain(
            muteIcon,
            disconnectIcon,
            chatIcon,
            chainStyle = ChainStyle.Spread
        )
    }
}

@Composable
fun IncomingCallScreen(
    viewModel: IncomingCallViewModel = koinViewModel(),
    onDisconnect: () -> Unit,
) {
    // Collects only while the lifecycle is at least STARTED. Each new uiState triggers a
    // recomposition of the label, its style and the mute button.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // With the key Unit, the effect runs once each time the screen enters composition, not on
    // every recomposition. Leaving and re-entering composition starts the countdown again.
    LaunchedEffect(Unit) {
        viewModel.startPreCountDown()
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        Image(
            painter = painterResource(R.drawable.ic_incoming_screen_bg),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = spacing_L + spacing_L,
                    bottom = spacing_M,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Image(
                painter = painterResource(R.drawable.ic_incoming_avatar),
                contentDescription = "",
                modifier = Modifier.size(100.dp)
            )

            HorizontalSpacer()

            Text(
                text = stringResource(R.string.pandakit_star_reskin_mepage_name),
                color = text3,
                style = textStyle.title
            )

            // The weighted spacer takes all leftover height, which pushes the status label and the
            // bottom bar to the bottom padding.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = uiState.label,
                color = text4,
                style = uiState.textStyle,
            )

            HorizontalSpacer(spacing_M + spacing_S_PLUS)

            // The pair holds the drawable in first and the string in second, in that order, as
            // BottomLayout expects.
            val iconAndLabelRes = uiState.iconAndLabelRes
            BottomLayout(
                iconRes = iconAndLabelRes.first,
                labelRes = iconAndLabelRes.second,
                onDisconnect = onDisconnect,
                onMuteToggle = viewModel::toggleMute,
                openChatPage = viewModel::onPlaybackEnded)
        }
    }
}

@Preview
@Composable
fun IncomingCallScreenPreview() {
    // The trailing lambda fills onDisconnect with a no-op. The viewModel parameter keeps its
    // koinViewModel() default.
    IncomingCallScreen {

    }
}
