/*
 * Binds each bottom tab's UI state to its navigation item. Default tabs lose any Compose overlay
 * and report their item id to the view model on click, while custom tabs get a Compose view
 * showing CustomBottomTab and forward their whole state. Both listeners return false, so the click
 * is not consumed and normal item selection still happens. A null list does nothing.
 */
package com.raldeno.farfetchshop.app

import androidx.compose.runtime.remember
import com.raldeno.farfetchshop.app.model.BottomTabUiState
import com.raldeno.farfetchshop.app.model.CustomTabUiState
import com.raldeno.farfetchshop.app.model.DefaultTabUiState
import com.raldeno.farfetchshop.app.ui.CustomBottomTab
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavBarIconsCollector(
    private val bottomNavigationView: BottomNavigationView,
    private val activity: MainActivity,
) {

    operator fun invoke(tabs: List<BottomTabUiState>?) {
        tabs?.forEach { tabUiState ->
            val itemView = bottomNavigationView.findViewById<BottomNavigationItemView>(tabUiState.itemId)

            val menuItem = bottomNavigationView.menu.findItem(tabUiState.itemId)

            if (tabUiState is DefaultTabUiState) {
                // The item view must exist for the tab's id, or the non-null assertion throws.
                activity.findComposeView(itemView!!)?.let {
                    itemView.removeView(it)
                }

                menuItem.setOnMenuItemClickListener {
                    activity.mainViewModel.setSelectedItemId(it.itemId)
                    false
                }
            } else if (tabUiState is CustomTabUiState) {

                activity.getOrCreateComposeView(itemView!!).setContent {

                    // Keyed on the state, so a new state object replaces the remembered one.
                    val data = remember(tabUiState) {
                        tabUiState
                    }

                    CustomBottomTab(uiState = data)
                }

                menuItem.setOnMenuItemClickListener {
                    activity.mainViewModel.onBottomTabSelected(tabUiState)
                    false
                }
            }
        }
    }
}
