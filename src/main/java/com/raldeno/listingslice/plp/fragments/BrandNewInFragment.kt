/*
 * Shows a page of newly arrived brand items. The fragment inflates its binding, then sets up the
 * toolbar and starts observing the view model's UI state once the view exists. While loading, a
 * skeleton image is visible. On success it is hidden and the state goes to a Compose screen wired
 * to the view model and two shared view models. On failure an error state and a retry appear. The
 * status bar color is changed while the fragment is started and reset when it stops.
 */
package com.raldeno.listingslice.plp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.common.accountRepo
import com.raldeno.listingslice.R
import com.raldeno.listingslice.databinding.FragmentBrandNewInBinding
import com.raldeno.listingslice.plp.compose.BrandNewInScreen
import com.raldeno.listingslice.plp.viewmodels.BrandNewInViewModel
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.fragments.WishListAnimationFragment
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BrandNewInFragment : WishListAnimationFragment<FragmentBrandNewInBinding>() {

    val args: BrandNewInFragmentArgs by navArgs()

    /**
     * Koin passes the navigation arguments into the view model's constructor, so the arguments are
     * read lazily when vm is first accessed.
     */
    val vm by viewModel<BrandNewInViewModel> { parametersOf(args) }

    /**
     * Koin's sharedViewModel and activityViewModel both resolve from the hosting activity's
     * ViewModelStore, so wishlist and promotion state are shared with other fragments in that
     * activity.
     */
    val wishlistSharedViewModel by sharedViewModel<WishlistSharedViewModel>()
    val promoSharedViewModel by activityViewModel<PromoSharedViewModel>()

    // Declared so BrandNewInAspect can hook into page creation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigns the inherited binding before delegating to the superclass. initView and
        // observeEvents read binding later, so this assignment must come first.
        binding = FragmentBrandNewInBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeEvents()
    }

    fun initView() {
        binding.root.apply {
            // Tags the root view with a fixed content description so UI automation can identify
            // this page.
            setContentDesc(PandaKitContentDescription.PAGE_BRAND_NEW_IN.value)
            setTitle(localizedString(R.string.listing_newin_landing_title))
            navToolbar?.apply {
                setBackgroundColor(colorInt(R.color.fill6))
                // Both items navigate by page name. The search item reads accountRepo.gender when
                // clicked rather than when the toolbar is built, so it uses the gender current at
                // that moment.
                trailingNavItems =
                    listOf(
                        NavToolbar.NavItem(
                            iconDrawable = drawable(R.drawable.ic_search),
                            contentDescription = PandaKitContentDescription.NAV_SEARCH.value,
                            onClickListener = {
                                navigator.navigate(
                                    R.string.page_search.pageName,
                                    SearchPageParameter(accountRepo.gender)
                                )
                            }
                        ),
                        NavToolbar.NavItem(
                            iconDrawable = wishListDrawable,
                            contentDescription = PandaKitContentDescription.NAV_WISHLIST.value,
                            onClickListener = {
                                navigator.navigate(R.string.page_wishlist.pageName)
                            }
                        )
                    )
            }
        }
    }

    fun observeEvents() {
        // Observing with viewLifecycleOwner ties updates to the view's lifetime. A recreated view
        // registers a fresh observer instead of stacking observers on the old one.
        vm.uiStateResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    binding.ivSkeleton.visibility = View.GONE
                    // Each Success emission calls setContent again, replacing the previous
                    // composition with one built from the new state.
                    binding.brandCompose.setContent {
                        ImpressionRootNode(modifier = Modifier.fillMaxWidth()) {
                            // Paging the brand row fetches the next page of recommendations,
                            // while the failure retry below reloads all page data.
                            BrandNewInScreen(
                                state = result.value,
                                clickAction = vm,
                                wishlistVm = wishlistSharedViewModel,
                                promoVm = promoSharedViewModel,
                                pagingAction = { vm.fetchBrandRecommendations() },
                            )
                        }
                    }
                }

                is Result.Failure -> {
                    binding.ivSkeleton.visibility = View.GONE
                    // The Compose area is cleared of any earlier screen and shows a generic error.
                    binding.brandCompose.setContent { UnknownErrorState() }
                    // The retry prompt is attached inside ff_container, and its handler asks the
                    // view model to load the page again.
                    showRetryError(R.id.ff_container) {
                        vm.initBrandNewInData()
                    }
                }

                is Result.Loading -> binding.ivSkeleton.visibility = View.VISIBLE
            }
        }
    }

    // Modifies the status bar to blend with the top UI component.
    override fun onStart() {
        super.onStart()
        // Posting defers the color change until after the current message on the view's queue.
        binding.root.post {
            // If the fragment stopped before the posted block ran, this check skips the change.
            // Otherwise fill6 would overwrite the reset that onStop applied.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@post
            activity?.window?.apply {
                statusBarColor = colorInt(R.color.fill6)
            }
        }
    }

    // Resets the status bar to the background color when leaving the screen.
    override fun onStop() {
        super.onStop()
        // When the fragment has no activity, the safe call skips the reset.
        activity?.window?.apply {
            statusBarColor = colorInt(R.color.fill_background)
        }
    }
}
