/*
 * Handles a choice in the gender menu. Picking a gender other than the current one raises the
 * reload counter and switches the fragment to that gender, and the popup closes either way.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.ui.views.MenuItem
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.viewmodels.HomeViewModel

internal class GenderMenuListener(private val fragment: HomeFragment) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        if (HomeViewModel.currGender.jsonName != item.itemId) {
            fragment.homeViewModel.increaseReloadCounter()
            // Any item id other than the man id maps to woman.
            fragment.onClickGenderMenu(if (item.itemId == GenderType.MAN.jsonName) GenderType.MAN else GenderType.WOMAN)
        }
        fragment.hidePopupContent()
    }
}
