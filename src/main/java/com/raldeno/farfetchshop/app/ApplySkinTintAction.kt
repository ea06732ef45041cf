package com.raldeno.farfetchshop.app

import com.google.android.material.bottomnavigation.BottomNavigationView

class ApplySkinTintAction(
    private val activity: MainActivity,
    private val view: BottomNavigationView,
) {
    // Collects the shared flow for as long as the coroutine lives; never returns normally.
    suspend operator fun invoke() {
        activity.mainViewModel.skinTintColors.collect {
            // Icons and labels share one tint list, so both always change together.
            view.itemIconTintList = it
            view.itemTextColor = it
        }
    }
}
