/*
 * Supplies the title and accessibility description of each gender tab. The tab's position selects
 * an entry of IndexPageViewModel.billboardGenders, and that gender picks both values.
 */
package com.raldeno.campaign.billboard.indexpage.fragments

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.automation.genderDesc
import com.raldeno.campaign.billboard.indexpage.viewmodels.IndexPageViewModel
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.setContentDesc
import com.google.android.material.tabs.TabLayout

class GenderTabConfigurator : TabLayoutMediator.OnConfigureTabCallback {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // elementAt throws for a position outside billboardGenders, so the tab count must match
        // that collection's size.
        val gender = IndexPageViewModel.billboardGenders.elementAt(position)
        tab.setContentDesc(gender.genderDesc)
        tab.text = when (gender) {
            GenderType.WOMAN -> localizedString(R.string.pandakit_tab_title_woman)
            GenderType.MAN -> localizedString(R.string.pandakit_tab_title_man)
            GenderType.KID -> localizedString(R.string.pandakit_tab_title_kid)
            // UNISEX gets no visible title, but its content description is still set.
            GenderType.UNISEX -> ""
        }
    }
}
