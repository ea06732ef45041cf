/*
 * Shows the sales landing page as gender tabs over a ViewPager2, where each page comes from the
 * same gender set that also drives the tab titles and the starting position. onCreateView inflates
 * the binding. onViewCreated then sets up the toolbar, the pager adapter and the tab mediator,
 * picks the initial gender once and starts observing results. onDestroyView detaches the mediator
 * and drops the pager reference, so the next view creation can attach fresh ones.
 */
package com.raldeno.categoryslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appkit.ui.views.NavToolbar.NavItem
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.automation.SalesLandingContentDescription
import com.raldeno.categoryslice.databinding.FragmentSalesLandingBinding
import com.raldeno.categoryslice.model.categoryGenderSet
import com.raldeno.categoryslice.viewmodel.SalesLandingViewModel
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.contentDesc
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.fragments.WishListAnimationFragment
import com.raldeno.pandakit.navigations.SalesLandingParameter
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.utils.setContentDesc
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class SalesLandingFragment : WishListAnimationFragment<FragmentSalesLandingBinding>() {

  private val salesLandingViewModel: SalesLandingViewModel by viewModel()
  private val args: SalesLandingFragmentArgs by navArgs()
  private var tabLayoutMediator: TabLayoutMediator? = null
  /**
   * This reference is public to read, is assigned in onViewCreated and is cleared in
   * onDestroyView, so it is null whenever no view exists.
   */
  var viewPager: ViewPager2? = null
    private set

  private fun observeResults() {
    // The placeholder is visible only while the result reports loading. A failure also shows its
    // message, and any other result just hides the placeholder.
    salesLandingViewModel.salesLandingResult.observe(viewLifecycleOwner, EventObserver { result ->
      binding.ivPlaceholder.isVisible = result.isLoading
      if (result is Result.Failure) {
        showMessageBar(result.message)
      }
    })
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // The binding is assigned before the base onCreateView runs, and that call's return value
    // becomes this fragment's view.
    binding = FragmentSalesLandingBinding.inflate(inflater, container, false)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    // The mediator ties the tab layout to the pager of the view being destroyed. It is detached
    // and nulled so that onViewCreated can build a new one for the next view.
    tabLayoutMediator?.detach()
    tabLayoutMediator = null
    viewPager = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setTitle(localizedString(R.string.category_sale_landing_title))
    // The search item passes the account's gender, not the currently selected tab.
    navToolbar?.trailingNavItems = (
      listOf(
        NavItem(
          iconDrawable = drawable(R.drawable.ic_search),
          onClickListener = {
            navigator.navigate(
              R.string.page_search.pageName,
              SearchPageParameter(accountRepo.gender)
            )
          },
          contentDescription = PandaKitContentDescription.NAV_SEARCH.value
        ),
        NavItem(
          iconDrawable = wishListDrawable,
          onClickListener = { navigator.navigate(R.string.page_wishlist.pageName) },
          contentDescription = PandaKitContentDescription.NAV_WISHLIST.value
        )
      )
    )
    binding.run {
      this@SalesLandingFragment.viewPager = binding.viewPager
      // The adapter creates pages with elementAt over categoryGenderSet, and the tab callback uses
      // the same lookup, so tab N and page N refer to the same gender.
      binding.viewPager.adapter =
        SalesLandingPageFragmentAdapter(categoryGenderSet, this@SalesLandingFragment)
      tabLayoutMediator =
          TabLayoutMediator(binding.fixTabLayout, binding.viewPager, onConfigureTabCallback = object: TabLayoutMediator.OnConfigureTabCallback {
              override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                  val type = categoryGenderSet.elementAt(position)
                  tab.setContentDesc(type.contentDesc)
                  tab.text = when (type) {
                      GenderType.WOMAN -> localizedString(com.raldeno.pandakit.R.string.pandakit_tab_title_woman)
                      GenderType.MAN -> localizedString(com.raldeno.pandakit.R.string.pandakit_tab_title_man)
                      GenderType.KID -> localizedString(com.raldeno.pandakit.R.string.pandakit_tab_title_kid)
                      // The when must cover every GenderType, and UNISEX gets an empty tab title.
                      GenderType.UNISEX -> ""
                  }
              }
          })

      tabLayoutMediator?.attach()
      // The view model outlives the view, so the gender is resolved and the pager repositioned
      // only while the view model has no gender yet. Later view recreations keep the existing
      // state. The navigation JSON's gender wins; if the JSON decodes to null, or its gender is
      // null, or there are no params at all, the account's gender is used instead.
      if (salesLandingViewModel.gender == null) {
        // Take the gender from the navigation parameters, falling back to the account's gender
        salesLandingViewModel.gender = args.params
          ?.let { params ->
            moshi.adapter(SalesLandingParameter::class.java)
              .fromJson(params)?.gender
              ?: accountRepo.gender
          } ?: accountRepo.gender
        // Passing false jumps straight to the page without a scroll animation.
        binding.viewPager.setCurrentItem(
          categoryGenderSet.indexOf(salesLandingViewModel.gender), false)
      }
    }
    setupContentDescription(
      binding.root to SalesLandingContentDescription.PAGE_SALES_LANDING,
      binding.fixTabLayout to SalesLandingContentDescription.TL_SALES_GENDER
    )
    // Observation starts after the pager and tabs exist, so the loading state can toggle the
    // placeholder right away.
    observeResults()
  }
}
