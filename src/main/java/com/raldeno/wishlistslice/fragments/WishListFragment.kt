/*
 * Hosts the wishlist screen: the list itself is drawn by a Compose screen inside the view binding,
 * while the fragment adds a bag-count button to the toolbar and turns view-model events into
 * message bars, loading indicators, toasts and navigation to size selection. Two view models come
 * from Koin's sharedViewModel and the promo one from activityViewModel. The size-select view model
 * feeds chosen, dismissed and add-to-bag results back into the wishlist view model. Event
 * registration spans onCreate to onDestroy, while observers are tied to the view lifecycle.
 */
package com.raldeno.wishlistslice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.events.PageEvent
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.utils.popToRootAndGoto
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.wishlistslice.R
import com.raldeno.wishlistslice.automation.WishListContentDescription
import com.raldeno.wishlistslice.databinding.FragmentWishListBinding
import com.raldeno.wishlistslice.view.WishListBagView
import com.raldeno.wishlistslice.view.compose.WishListScreen
import com.raldeno.wishlistslice.viewmodels.WishListViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WishListFragment : BaseFragment<FragmentWishListBinding>() {

    val wishListViewModel: WishListViewModel by sharedViewModel()
    private val sizeSelectedShareViewModel: SizeSelectedShareViewModel by sharedViewModel()
    private val promoSharedViewModel: PromoSharedViewModel by activityViewModel()
    /**
     * Set only in setupUI, and only when a context is present; every use goes through a safe call,
     * so count updates are dropped while it is null.
     */
    internal var bagView: WishListBagView? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is forwarded; the result code and intent data are not read.
        wishListViewModel.subscribePushMacroTopics(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posts the page-open event and registers view-model events once per fragment instance,
        // not per view; unregisterEvents in onDestroy closes the pair.
        EventBus.post(PageEvent::class) { it.onWishlistOpen() }
        wishListViewModel.registerEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWishListBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUI runs before the observers are attached so that bagView exists when the first
        // count arrives.
        setupUI()
        observeViewModels()
        // Called after observeViewModels so the opt-in answer is handled by the optInResult
        // observer below.
        wishListViewModel.checkPushOptIn()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun trackMoveToBag() {
        // Tracked by WishListViewAspect
    }

    private fun trackSizeSelectOpened() {
        // Tracked by WishListViewAspect
    }

    private fun observeViewModels() {
        wishListViewModel.emptyStateEvent.observe(viewLifecycleOwner, EventObserver {
            val message =
                localizedString(com.raldeno.pandakit.R.string.pandakit_error_remove_wishlist)
            showMessageBar(message)
        })
        // A true value shows an opt-in bar with a dismiss icon and an action button; a false value
        // hides any bar that is showing.
        wishListViewModel.optInResult.observe(viewLifecycleOwner, EventObserver { shouldOptIn ->
            if (shouldOptIn) {
                val message = localizedString(R.string.wishlist_wishlist_subtitle_optin)
                val actionTitle = localizedString(R.string.wishlist_wishlist_action_optin)
                // Dismissing hides the bar, asks the view model to save the cancel date, and calls
                // trackMoveToBag.
                val cancelListener = View.OnClickListener {
                    hideMessageBar()
                    wishListViewModel.saveOptInCancelDate()
                    trackMoveToBag()
                }
                val confirmListener = {
                    PushNotificationUtils.openNotificationSetting()
                }
                showMessageBar(
                    message,
                    trailingIconClickListener = cancelListener,
                    actionBtnText = actionTitle,
                    actionBtnClickListener = confirmListener
                )
            } else {
                hideMessageBar()
            }
        })
        wishListViewModel.bagCountEvent.observe(viewLifecycleOwner, EventObserver {
            bagView?.setCount(it)
        })
        // Every non-Loading result dismisses the loader first. Only Success goes on to navigate,
        // so a failure just closes the loader.
        wishListViewModel.sizeSelectResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(true, result.message)
            } else {
                dismissLoading(true)
            }
            if (result is Result.Success) {
                val parameter = result.value
                setDeepLinkUrl("size_selector")
                // The parameter is serialized to JSON with Moshi and passed under its own name as
                // the key, so the size-select page receives one JSON string.
                navigator.navigate(
                    getPageName(R.string.page_size_select),
                    mapOf(
                        parameter.name to
                            moshi.adapter(SizeSelectParameter::class.java).toJson(parameter)
                    )
                )
                trackSizeSelectOpened()
            }
        })
        // Products chosen on the size-select page are reported back for tracking by product id.
        sizeSelectedShareViewModel.selectedVariant.observe(
            viewLifecycleOwner,
            EventObserver { variant ->
                wishListViewModel.trackProductSelection(variant.productId)
            }
        )
        // A Success carrying a message swaps the loader for a success state showing that message;
        // without a message the loader is simply dismissed. A Failure is logged, dismisses the
        // loader and shows a toast with a warning icon.
        sizeSelectedShareViewModel.atbResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(true, result.message)
            } else if (result is Result.Success) {
                if (result.message != null) {
                    showLoadingSuccess(true, result.message)
                } else {
                    dismissLoading(true)
                }
            } else if (result is Result.Failure) {
                Logger.error("Add to bag error on wishlist", result.exception)
                dismissLoading(true)
                showToast(result.message, R.drawable.ic_warning)
            }
        })
        // A variant handed back when size selection is dismissed goes to the view model, which
        // applies it as the merchant size.
        sizeSelectedShareViewModel.dismissVariant.observe(
            viewLifecycleOwner,
            EventObserver { selectedVariant ->
                wishListViewModel.modifyMerchantSize(selectedVariant)
            }
        )
        wishListViewModel.messageEvent.observe(viewLifecycleOwner, EventObserver { message ->
            showMessageBar(message)
        })
        // A plain Observer rather than EventObserver, so the latest value is handled again
        // whenever a new view starts observing. Loading passes false here, unlike the true used by
        // the size-select and add-to-bag loaders.
        wishListViewModel.wishListResult.observe(viewLifecycleOwner, Observer { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            binding
            // The count and title are refreshed from view-model properties on every result,
            // whatever its state.
            bagView?.setCount(wishListViewModel.bagCountLabel)
            setTitle(wishListViewModel.wishListTitleWithCount)
        })
    }

    private fun setupUI() {
        // setup right bar button
        context?.let { context ->
            val view = WishListBagView(context)
            view.setContentDesc(PandaKitContentDescription.NAV_BAG.value)
            view.binding.tvCount.setContentDesc(
                WishListContentDescription.TV_WISHLIST_BAG_PRODUCTS_COUNT.value
            )
            bagView = view
            navToolbar?.trailingViews = listOf(view)
            view.setOnClickListener {
                // Tapping it pops the navigation stack to its root and then opens the bag.
                navigator.popToRootAndGoto(NavItemName.BAG)
            }
        }

        navToolbar?.setTitleContentDes(WishListContentDescription.TV_WISHLIST_PAGE_TITLE.value)

        binding.apply {
            setupContentDescription(
                root to PandaKitContentDescription.PAGE_WISHLIST
            )
            // The Compose wishlist screen is hosted in wishListView with the base fragment's
            // containerDimensions, and it shares the same wishlist and promo view models.
            wishListView.setContentWithLocalScrollPosition(containerDimensions) {
                WishListScreen(
                    viewModel = wishListViewModel,
                    promoSharedVm = promoSharedViewModel
                )
            }
        }
    }

    override fun onDestroy() {
        // Events are unregistered before super.onDestroy, which ends the pairing started in
        // onCreate.
        wishListViewModel.unregisterEvents()
        super.onDestroy()
    }
}
