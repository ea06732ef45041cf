/*
 * Hosts a tabbed pager with one page per entry of `categoryGenderSet`, adds search and wishlist
 * toolbar actions, and shows or hides loading and failure messages from the view model.
 * `onViewCreated` builds the pager adapter, page callback and tab mediator from that same set. It
 * then picks the starting tab from `gender`, which may be replaced by a gender parsed from the
 * navigation `params` JSON. The page callback keeps `gender` in step with the selected tab.
 * `onDestroyView` undoes the callback registration and mediator attachment and drops the view
 * references, so a later `onViewCreated` can set them up again.
 */
package com.raldeno.accountslice.fragments.favoritedesigner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.accountslice.R
import com.raldeno.accountslice.analytics.FavoriteDesignerAspect
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentFavoriteDesignerBinding
import com.raldeno.accountslice.viewmodels.FavoriteDesignerViewModel
import com.raldeno.accountslice.viewmodels.categoryGenderSet
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.contentDesc
import com.raldeno.pandakit.navigations.GenderParameter
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.utils.setContentDesc
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteDesignerFragment :
    BaseFragment<FragmentFavoriteDesignerBinding>() {

    /**
     * Held only between `onViewCreated` and `onDestroyView`, so the callback can be unregistered
     * from the same pager it was added to.
     */
    private var viewPager: ViewPager2? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Starts as the account's stored gender when the fragment is constructed. A gender passed in
     * `args.params` replaces it, and after that each tab the user selects replaces it.
     */
    var gender: GenderType = accountRepo.gender

    private val viewModel by viewModel<FavoriteDesignerViewModel>()
    private val args by navArgs<FavoriteDesignerFragmentArgs>()

    /**
     * Lives as long as the fragment, while the pager is recreated with each view. That is why
     * `onDestroyView` must unregister it; otherwise each new view would add a second registration.
     */
    private val vpCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // The check skips reports when the selected page already matches `gender`. For
            // example, the `setCurrentItem` call at the end of `onViewCreated` selects the index
            // of the current `gender`, so it never counts as a change.
            if (gender != categoryGenderSet.elementAt(position)) {
                gender = categoryGenderSet.elementAt(position)

                analytic_onPageChange(gender)
            }
        }
    }

    // Tracked by FavoriteDesignerAspect
    private fun analytic_onPageChange(gender: GenderType) {
    }

    private fun observeResults() {
        // A `Loading` result shows the loading indicator. Any other result hides it, and only a
        // `Failure` also shows its message. A success does nothing beyond hiding the indicator.
        viewModel.favoriteDesignerResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false)
            } else {
                dismissLoading(false)
                if (result is Result.Failure) {
                    showMessageBar(result.message)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `binding` is assigned before calling the base `onCreateView`, and the view that call
        // returns is what this method returns.
        binding = FragmentFavoriteDesignerBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        tabLayoutMediator?.detach()
        viewPager?.unregisterOnPageChangeCallback(vpCallback)

        viewPager = null
        tabLayoutMediator = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(localizedString(R.string.account_me_fav_brands_page_title))

        // The search action passes the account's stored gender, not the gender of the currently
        // selected tab.
        navToolbar?.trailingNavItems = listOf(
                NavToolbar.NavItem(
                    iconDrawable = drawable(id = R.drawable.ic_search),
                    onClickListener = {
                        navigator.navigate(
                            getPageName(R.string.page_search),
                            SearchPageParameter(gender = accountRepo.gender)
                        )
                    },
                    contentDescription = PandaKitContentDescription.NAV_SEARCH.value
                ),
                NavToolbar.NavItem(
                    iconDrawable = drawable(id = R.drawable.ic_wish_list),
                    onClickListener = {
                        navigator.navigate(getPageName(R.string.page_wishlist))
                    },
                    contentDescription = PandaKitContentDescription.NAV_WISHLIST.value
                )
            )

        // This local copy is captured by the tab lambda, so the adapter, the tab titles and the
        // starting index all read the same set.
        val categoryGenderSet = categoryGenderSet

        binding.viewPager.apply {
            viewPager = this
            setContentDesc(AccountContentDescription.PAGE_FAVORITE_DESIGNER.value)
            adapter = FavoriteDesignerPageFragmentAdapter(
                categoryGenderSet,
                this@FavoriteDesignerFragment
            )
        }
        binding.viewPager.registerOnPageChangeCallback(vpCallback)

        // Tab labels are built per position from the set. `UNISEX` gets an empty title.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val gender = categoryGenderSet.elementAt(position)
            tab.setContentDesc(gender.contentDesc)
            tab.text = when (gender) {
                GenderType.WOMAN -> localizedString(com.raldeno.pandakit.R.string.pandakit_tab_title_woman)
                GenderType.MAN -> localizedString(com.raldeno.pandakit.R.string.pandakit_tab_title_man)
                GenderType.KID -> localizedString(com.raldeno.pandakit.R.string.pandakit_tab_title_kid)
                GenderType.UNISEX -> ""
            }
        }.apply { attach() }

        // `params` holds JSON for a `GenderParameter`. If `params` is absent, parses to null or
        // carries no gender, `gender` keeps its earlier value.
        args.params?.let {
            moshi
                .adapter(GenderParameter::class.java)
                .fromJson(it)?.gender
                ?.apply { gender = this }
        }

        // Runs after `params` is applied, so a gender passed in navigation chooses the opening
        // tab. `indexOf` returns -1 when `gender` is not in the set.
        binding.viewPager.setCurrentItem(categoryGenderSet.indexOf(gender), false)

        observeResults()
    }
}
