/*
 * Shows a paged feed of the user's liked items, with a Compose overlay that swaps between a
 * skeleton, an error page, an empty state and a sign-in prompt. The paging adapter's refresh load
 * state drives that overlay, and pull-to-refresh also calls the adapter's refresh. Page data flows
 * from the view model's contentFeeds into the adapter for as long as the view exists.
 */
package com.raldeno.discoveryslice.listing

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.views.RefreshControl
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.accountRepo
import com.raldeno.discoveryslice.analytics.LikedListingFragmentAspect
import com.raldeno.discoveryslice.common.BaseContentListFragment
import com.raldeno.discoveryslice.listing.ui.ListingEmpty
import com.raldeno.discoveryslice.listing.ui.ListingSkeleton
import com.raldeno.discoveryslice.listing.ui.ListingLogin
import com.raldeno.pandakit.events.PageEvent
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.utils.popToRootAndGoto
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Sets feedType to a fixed reaction key and sourceId to the title field, then reacts to paging
 * states over the inherited list.
 */
class LikedListingFragment : BaseContentListFragment() {
    private var title: String? = null

    private val pageName = "reaction:liked"

    override val sourceId: String? get() = title

    override val feedType: String get() = pageName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posts the liked-page open event once per fragment creation, not on each view rebuild.
        EventBus.post(PageEvent::class) { it.onLikedOpen() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(com.raldeno.discoveryslice.R.string.pandakit_mepage_like_entrance))
        binding.apply {
            // Both pull-to-refresh and the error page's retry call feedsAdapter.refresh(), so they
            // share the same load-state handling below.
            rvDiscoveryHome.setAdapter(concatAdapter)
            refreshControl.refreshListener = (object : RefreshControl.OnRefreshListener {
                override fun onRefresh() {
                    feedsAdapter.refresh()
                }
            })
            // Only the refresh state is examined, so append and prepend errors or loading never
            // touch the overlay.
            feedsAdapter.addLoadStateListener { combinedLoadStates ->

                when (val refreshState = combinedLoadStates.refresh) {
                    is LoadState.Error -> {
                        // A failure during a user pull only shows a toast and keeps the current
                        // list. A failure on any other load covers the list with a full error
                        // page.
                        if (refreshControl.isRefreshing) {
                            refreshControl.refreshCompleted()
                            showToast(
                                when (val error = refreshState.error) {
                                    is NoInternetException -> {
                                        error.message
                                    }

                                    else -> {
                                        // A non-network exception is still reported as no internet
                                        // when the device has no network type or reports NONE.
                                        // Otherwise the generic message is shown.
                                        if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                                            NoInternetException().message
                                        } else {
                                            CommonException.Generic().message!!
                                        }
                                    }
                                }
                            )
                        } else {
                            binding.composeMask.apply {
                                visibility = View.VISIBLE
                                setContent {
                                    ErrorPage {
                                        feedsAdapter.refresh()
                                    }
                                }
                            }
                        }
                    }

                    // During a pull the spinner is the loading cue, so the overlay is hidden.
                    // Without one, the skeleton covers the list.
                    LoadState.Loading -> {
                        if (binding.refreshControl.isRefreshing) {
                            binding.composeMask.apply {
                                visibility = View.GONE
                            }

                        } else {
                            binding.composeMask.apply {
                                visibility = View.VISIBLE
                                setContent { ListingSkeleton() }
                            }

                        }
                    }

                    is LoadState.NotLoading -> {
                        // Ends the spinner on success whether or not a pull started the load.
                        refreshControl.refreshCompleted()
                        val isEmpty = feedsAdapter.itemCount < 1
                        // The mask stays shown for an empty list or a signed-in user without an id
                        val visible = isEmpty || accountRepo.user.let { user ->
                            user != null && user.id.isNullOrBlank()
                        }
                        // The content is chosen from emptiness alone: an empty list sets the empty
                        // view and a non-empty list sets the login prompt. For example, three
                        // items with no user gives visible false, so the prompt is set but hidden.
                        // Three items with a user whose id is blank shows the prompt over the
                        // list.
                        isEmpty.also {
                            if (!it) {
                                showLoginView()
                            } else {
                                showEmptyView()
                            }
                        }
                        composeMask.isVisible = visible
                    }
                }
            }
        }
        // collectLatest drops an unfinished submit when a newer PagingData arrives. The view
        // lifecycle scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            feedsViewModel.contentFeeds.collectLatest {
                feedsAdapter.submitData(it)
            }
        }
    }


    /**
     * Fills the overlay with a full-screen backdrop so the empty list behind it is hidden. The
     * action leads back to discovery.
     */
    fun showEmptyView() {
        binding.composeMask.setContent {
            Box(
                Modifier
                    .background(fillBg)
                    .fillMaxSize(), contentAlignment = Alignment.Center
            ) {

                ListingEmpty(
                    Modifier
                        .padding(top = 185.dp)
                        .padding(horizontal = spacing_M)
                        .fillMaxWidth()
                ) {
                    returnToDiscovery()
                }
            }
        }
    }

    /**
     * The finally block records the discovery-home tracking call even if navigation throws, and
     * the exception still propagates.
     */
    fun returnToDiscovery() {
        try {
            navigator.popToRootAndGoto(NavItemName.DISCOVERY)
        } finally {
            LikedListingFragmentAspect.aspectOf().trackDiscoveryHome()
        }
    }

    /**
     * Unlike the empty view, this overlay has no background and anchors the prompt at the bottom,
     * so the list stays visible above it.
     */
    fun showLoginView() {
        binding.composeMask.setContent {
            Box(
                Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = spacing_S)
                        .padding(horizontal = spacing_S_PLUS),
                    contentAlignment = Alignment.Center
                ) {
                    ListingLogin {
                        Navigator.current.login()
                    }
                }
            }
        }
    }
}
