/*
 * Starts the home fragment's header-theme and campaign-background observers in a scope the caller
 * supplies. invoke launches two independent coroutines and returns without waiting for either, so
 * both live as long as that scope does. The second coroutine collects campaign background resource
 * ids, tells the fragment whether a vibe background exists, then has Glide load that same resource
 * into three views with a cross-fade.
 */
package com.raldeno.homeslice.fragments

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.raldeno.homeslice.views.HeaderVibeTransformation
import com.raldeno.homeslice.views.HeroVibeTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ObserveResultScope(private val fragment: HomeFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { fragment.observeHeaderTheme() }

        scope.launch {
            fragment.homeViewModel.getCampaignBgFlow().collect { resourceId ->
                val hasVibe = resourceId != null
                // Runs on every emission, null included, and always before any image load starts.
                fragment.initHomeVibeBg(hasVibe)

                // A null id skips all three loads, so this collector leaves those image views as
                // they were.
                if (hasVibe) {
                    val binding = fragment.binding

                    Glide.with(fragment.requireContext())
                        .asBitmap()
                        .load(resourceId)
                        .transform(HeaderVibeTransformation())
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .into(binding.titleBarIcon)

                    // Unlike the title bar icon, the search bar icon's transformation receives the
                    // title height.
                    Glide.with(fragment.requireContext())
                        .asBitmap()
                        .load(resourceId)
                        .transform(HeaderVibeTransformation(fragment.homeViewModel.getTitleHeight()))
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .into(binding.searchBarIcon)

                    Glide.with(fragment.requireContext())
                        .asBitmap()
                        .load(resourceId)
                        .transform(HeroVibeTransformation())
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .into(binding.heroBackground)
                }
            }
        }
    }
}
