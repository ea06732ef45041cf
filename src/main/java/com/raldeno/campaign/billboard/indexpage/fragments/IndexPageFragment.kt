/*
 * Shows the billboard index page as a pager of gender pages, with a matching tab bar and a
 * wishlist button in the toolbar. The starting gender comes from the navigation arguments through
 * the view model. onCreateView builds the binding and toolbar before onViewCreated runs initViews.
 * After that, the selected tab, not swiping, drives the page and updates the view model's gender,
 * and each change is reported to the analytics hook first.
 */
package com.raldeno.campaign.billboard.indexpage.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.indexpage.adapters.IndexPageContentFragmentAdapter
import com.raldeno.campaign.billboard.indexpage.viewmodels.IndexPageViewModel
import com.raldeno.campaign.databinding.FragmentIndexPageBinding
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.fragments.WishListAnimationFragment
import com.raldeno.pandakit.navigations.getPageName
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class IndexPageFragment : WishListAnimationFragment<FragmentIndexPageBinding>() {

    val navArgs by navArgs<IndexPageFragmentArgs>()

    /**
     * Passes the parsed gender navigation argument to the view model, or null when the argument is
     * absent.
     */
    val viewModel by viewModel<IndexPageViewModel> {
        parametersOf(navArgs.gender?.let { GenderType.parse(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before the base onCreateView runs, and the view returned by that
        // call is what this method hands back.
        binding = FragmentIndexPageBinding.inflate(inflater, container, false)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Skipped if the base class provides no toolbar; otherwise the toolbar gets a single
        // trailing wishlist icon that opens the wishlist page.
        navToolbar?.trailingNavItems = (
            listOf(
                NavToolbar.NavItem(
                    wishListDrawable,
                    onClickListener = {
                        navigator.navigate(getPageName(R.string.page_wishlist))
                    },
                    contentDescription = PandaKitContentDescription.NAV_WISHLIST.value
                )
            )
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // Intercepted by IndexPageAspect for analytics
    fun analytic_onSelectNewGender(oldGender: GenderType, gender: GenderType) {
    }

    fun initViews() {
        setTitle(localizedString(R.string.campaign_billboard_index_title))
        navToolbar?.setTitleContentDes(BillboardContentDescription.TV_PAGE_TITLE.description)
        binding.root.setContentDesc(BillboardContentDescription.PAGE_FASHION_BILLBOARD.description)
        binding.vpContent.adapter = IndexPageContentFragmentAdapter(
            IndexPageViewModel.billboardGenders,
            this@IndexPageFragment,
        )
        // indexOf gives -1 if the view model's gender is not in billboardGenders.
        val position =
            IndexPageViewModel.billboardGenders.indexOf(viewModel.genderType)
        // Select the current gender's page once the pager has processed the adapter
        binding.vpContent.post {
            binding.vpContent.setCurrentItem(position, false)
        }
        // Links the tab bar to the pager so each page gets a tab, labelled by
        // GenderTabConfigurator in the same billboardGenders order the adapter uses.
        TabLayoutMediator(
            binding.tlGender, binding.vpContent, onConfigureTabCallback = GenderTabConfigurator()
        ).attach()
        // With swiping off, pages change only through tab selection.
        binding.vpContent.isUserInputEnabled = false

        binding.tlGender.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    val genderType = IndexPageViewModel.billboardGenders.elementAt(it)
                    // The old gender is taken from the view model before the next line replaces
                    // it, so the hook receives both the previous and the new value.
                    analytic_onSelectNewGender(viewModel.genderType, genderType)
                    viewModel.genderType = genderType
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }
}
