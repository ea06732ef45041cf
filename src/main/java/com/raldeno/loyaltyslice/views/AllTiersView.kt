/*
 * Shows the tiers in a lazily scrolled column, wrapping each view-based AllTiersCard in an
 * AndroidView, and once the view enters composition it scrolls to the view model's current tier.
 */
package com.raldeno.loyaltyslice.views

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.loyaltyslice.models.AllTiersModel
import com.raldeno.loyaltyslice.viewmodels.AllTiersViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Vertical list of tiers, each shown as an [AllTiersCard].
 * */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
internal fun AllTiersView(
    list: List<AllTiersModel>,
    vm: AllTiersViewModel
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    LazyColumn(
        state = listState
    ) {
        itemsIndexed(list) { index, item ->
            AndroidView(
                factory = { context ->
                    AllTiersCard(context).apply {
                        // Setup runs only in the factory, so it happens once per created card; for
                        // a 3-item list, index 0 gets first=true and index 2 gets last=true, while
                        // a single item gets both.
                        initView(
                            index == 0,
                            index == list.size - 1,
                            vm.spanCount,
                            item,
                            vm.benefitWidth
                        )
                    }
                }
            )
        }
    }

    // on first composition
    LaunchedEffect(scope) {
        // The effect is keyed on the remembered scope, which stays the same across recompositions,
        // so later changes to currentTierIndex cause no new scroll.
        launch {
            delay(100)
            listState.animateScrollToItem(vm.currentTierIndex)
        }
    }
}
