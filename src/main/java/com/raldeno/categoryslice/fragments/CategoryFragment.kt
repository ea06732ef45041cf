/*
 * Shows the category screen as a pager with one page per gender and a matching tab row, under a
 * toolbar with search and wishlist buttons. Swiping to a page writes that page's gender into the
 * activity-shared CategoryViewModel. Gender events from the view model move the pager to the
 * matching page, so the two stay in step in both directions. Loading results from the view model
 * pass through ResultLoadingObserver, which toggles the tabs, pager and a retryable error page.
 * The page callback and tab mediator are set up in onViewCreated and released in onDestroyView,
 * because both are fragment fields that outlive the view.
 */
package com.raldeno.categoryslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.adapters.CategoryPageFragmentAdapter
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.databinding.FragmentCategoryRootBinding
import com.raldeno.categoryslice.model.categoryGenderSet
import com.raldeno.categoryslice.viewmodel.CategoryViewModel
import com.raldeno.pandakit.R as PandaKitR
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.contentDesc
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.DoubleBackPressToExit
import com.raldeno.pandakit.utils.setContentDesc as setTabContentDesc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@InAppMessagePage(name = "category")
internal class CategoryFragment : BaseFragment<FragmentCategoryRootBinding>(), DoubleBackPressToExit {

    /**
     * Koin scopes this to the host activity, so other screens using sharedViewModel see the same
     * gender and loading state.
     */
    private val viewModel: CategoryViewModel by sharedViewModel()
    /**
     * Held only so onDestroyView can unregister vpCallback; it is null whenever no view exists.
     */
    private var viewPager: ViewPager2? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCategoryRootBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            viewPager = vpCategory
            // Search is opened with the account's gender, not the gender of the selected tab.
            toolbar.trailingNavItems = (
                listOf(
                    NavToolbar.NavItem(
                        iconDrawable = drawable(R.drawable.ic_search),
                        onClickListener = {
                            navigator.navigate(
                                getPageName(R.string.page_search),
                                SearchPageParameter(accountRepo.gender)
                            )
                        },
                        contentDescription = PandaKitContentDescription.NAV_SEARCH.value,
                    ),
                    NavToolbar.NavItem(
                        iconDrawable = drawable(R.drawable.ic_wish_list),
                        onClickListener = {
                            navigator.navigate(getPageName(R.string.page_wishlist))
                        },
                        layoutMarginStartRes = R.dimen.spacing_M,
                        contentDescription = PandaKitContentDescription.NAV_WISHLIST.value,
                    ),
                )
            )
            toolbar.setTitleContentDes(CategoryContentDescription.TV_CATEGORY_TITLE.value)
            // Page positions follow the iteration order of categoryGenderSet. vpCallback,
            // onConfigCallback and switchGender all index that same set, so its order must stay
            // stable.
            vpCategory.adapter = CategoryPageFragmentAdapter(categoryGenderSet, this@CategoryFragment)
            vpCategory.registerOnPageChangeCallback(vpCallback)
            tabLayoutMediator = TabLayoutMediator(
                tlGender,
                vpCategory,
                onConfigureTabCallback = onConfigCallback
            )
            tlGender.setContentDesc(CategoryContentDescription.TL_GENDER.value)
            root.setContentDesc(PandaKitContentDescription.PAGE_CATEGORY.value)
            // Attached last, once the adapter, page callback and tab callback are all in place.
            tabLayoutMediator?.attach()
        }
        observeResults()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Unregister before the reference is cleared; otherwise the callback field stays
        // registered on the pager of a destroyed view.
        viewPager?.unregisterOnPageChangeCallback(vpCallback)
        tabLayoutMediator?.detach()
        viewPager = null
        tabLayoutMediator = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private val vpCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Position 0 maps to the first gender in categoryGenderSet, position 1 to the second,
            // and so on.
            viewModel.gender = categoryGenderSet.elementAt(position)
        }
    }

    private val onConfigCallback = TabLayoutMediator.OnConfigureTabCallback { tab, index ->
        val gender = categoryGenderSet.elementAt(index)
        // UNISEX gets an empty tab title, but the tab's content description is still set from the
        // gender below.
        when (gender) {
            GenderType.MAN -> localizedString(PandaKitR.string.pandakit_tab_title_man)
            GenderType.WOMAN -> localizedString(PandaKitR.string.pandakit_tab_title_woman)
            GenderType.KID -> localizedString(PandaKitR.string.pandakit_tab_title_kid)
            GenderType.UNISEX -> ""
        }.let { tab.text = it }
        tab.setTabContentDesc(gender.contentDesc)
    }

    private fun observeResults() {
        //gender
        viewModel.selectedGenderType.observe(viewLifecycleOwner, EventObserver {
            switchGender(it)
        })

        // The fragment passes itself as both the loading host and the category target; false is
        // forwarded as cancelable to showLoading and dismissLoading.
        viewModel.loadingStatus
            .observe(viewLifecycleOwner, ResultLoadingObserver(this, false, this))
    }

    /**
     * Tabs and pager are toggled together; the toolbar stays visible either way.
     */
    fun setContentVisible(visibility: Boolean) {
        binding.tlGender.isVisible = visibility
        binding.vpCategory.isVisible = visibility
    }

    fun showErrorPage() {
        binding.flErrorContainer.visibility = View.VISIBLE
        // Tapping retry calls viewModel.resetData.
        showRetryError(
            containerViewId = R.id.fl_error_container,
            retryBlock = viewModel::resetData
        )
    }

    /**
     * Runs for every Loading and Success result, even when no error page is showing.
     */
    fun hideErrorPage() {
        binding.flErrorContainer.visibility = View.GONE
        dismissRetryError()
    }

    private fun switchGender(gender: GenderType) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // indexOf returns -1 for a gender missing from the set, and ViewPager2 clamps that to
            // the first page. Passing false jumps straight to the page without a scroll animation.
            binding.vpCategory.setCurrentItem(categoryGenderSet.indexOf(gender), false)
        }
    }

    /**
     * The fragment draws its own NavToolbar, so the host toolbar is hidden while the bottom
     * navigation stays visible.
     */
    override fun isBottomNavVisible(): Boolean = true
    override fun isToolbarVisible() = false
}
