/*
 * Shows the daily greeting capsule for the home fragment, driven by two view-model flows collected
 * with lifecycle awareness. The skin flow styles the capsule, and the status flow both sets its
 * playing flag and triggers the player-end callback, while the capsule's buttons call back into
 * the fragment's player methods.
 */
package com.raldeno.homeslice.fragments

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.homeslice.views.star.DailyGreetingCapsule

internal class HomeFragmentGreetingContent(private val fragment: HomeFragment) {
    @Composable
    fun content(scope: AnimatedVisibilityScope) {
        val appSkin by fragment.homeViewModel.getAppSkinFlow().collectAsStateWithLifecycle()
        val statusState by fragment.homeViewModel.getStatusStateFlow().collectAsStateWithLifecycle()

        // Keyed on the status value, so the effect restarts on each change: onPlayerEnded runs
        // once each time the status becomes 4, and not again while it stays 4.
        LaunchedEffect(statusState) {
            if (statusState == 4) {
                fragment.homeViewModel.onPlayerEnded()
            }
        }

        DailyGreetingCapsule(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = spacing_S_PLUS),
            skin = appSkin,
            isPlaying = statusState == 3,
            onDismiss = {
                fragment.releasePlayer()
            },
            onClickPlay = {
                fragment.playDailyVoice()
            }
        )
    }
}
