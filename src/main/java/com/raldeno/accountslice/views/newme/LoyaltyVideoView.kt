/*
 * Draws a tappable column with a play-bubble icon above a looping disco-ball Lottie animation. The
 * whole column fades by the given alpha, and each child also gets its own alpha from alphaOf on
 * the same offset. A tap anywhere in the column calls actions.onWalletClicked.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.utils.clickNoIndication

@Composable
fun LoyaltyVideoView(
    modifier: Modifier,
    offset: Int,
    alpha: Float,
    actions: AccountContentItemActions,
) {
    // Alpha is set inside graphicsLayer, so the column and its children fade together as one
    // layer. The click sits on the column, so the icon and the animation share one tap target.
    Column(
        modifier
            .graphicsLayer { this.alpha = alpha }
            .clickNoIndication { actions.onWalletClicked() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The description is null, so accessibility services skip this icon. setContentDesc still
        // attaches the automation tag.
        Icon(
            painterResource(R.drawable.ic_play_bubble),
            contentDescription = null,
            modifier = Modifier
                .size(62.dp, 21.dp)
                .alpha(alphaOf(offset, 18, 50))
                .setContentDesc(AccountContentDescription.IV_VIDEO_ICON.value),
            tint = fillBg,
        )
        // alphaOf is called here with 55 where the icon uses 50, so the two children need not
        // share an alpha at the same offset.
        Box(modifier = Modifier
            .size(56.dp)
            .alpha(alphaOf(offset, 18, 55))) {
            // The composition is null until the raw resource is parsed, and LottieAnimation draws
            // nothing until then.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.disco_ball))
            // IterateForever keeps the progress looping for as long as this box stays in the
            // composition.
            val progress by animateLottieCompositionAsState(
                composition,
                iterations = LottieConstants.IterateForever
            )
            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
