/*
 * Shows a paged content list for the source named in the navigation arguments, with its title
 * prefixed by "#" for tag listings. The fragment attaches the base class's adapter to the recycler
 * view and feeds it paging data from the view model for as long as the view exists. A load-state
 * listener swaps a Compose overlay between a skeleton, an error page or nothing. Pull-to-refresh
 * and the error page's retry both call the adapter's refresh, so both end up in that same
 * listener.
 */
package com.raldeno.discoveryslice.listing

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.ui.views.RefreshControl
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.discoveryslice.common.BaseContentListFragment
import com.raldeno.discoveryslice.listing.ui.ListingSkeleton
import com.raldeno.pandakit.discovery.model.DiscoveryListingType
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.utils.addOnScrollListener
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ContentListingFragment : BaseContentListFragment() {
    override val sourceId: String?
        get() = args.name

    override val feedType: String?
        get() = contentFeedType

    val args by navArgs<ContentListingFragmentArgs>()
    var contentFeedType: String? = null

    // Evaluated on each access so the navigation arguments are read only once they are available
    val isTag: Boolean
        get() = DiscoveryListingType.TAG.lowercaseName().equals(args.type?.lowercase(Locale.ROOT), true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, a tag listing named "cats" gets the title "#cats", and a null name gives ""
        // or "#".
        setTitle("${if (isTag) "#" else ""}${sourceId.orEmpty()}")
        binding.rvDiscoveryHome.adapter = this@ContentListingFragment.concatAdapter
        // Impressions are reported again on every scroll, so newly visible rows get counted.
        binding.rvDiscoveryHome.addOnScrollListener {
            analytic_onRecyclerViewImpressed(binding.rvDiscoveryHome)
        }

        binding.refreshControl.refreshListener = (object : RefreshControl.OnRefreshListener {
            override fun onRefresh() {
                feedsAdapter.refresh()
            }
        })

        feedsAdapter.addLoadStateListener { state ->
            if (state.refresh is LoadState.Loading) {
                // During a pull-to-refresh the refresh control already shows progress, so the
                // skeleton appears only on other loads, such as the first load or a retry.
                if (binding.refreshControl.isRefreshing) {
                    binding.composeMask.isVisible = false
                } else {
                    binding.composeMask.isVisible = true
                    binding.composeMask.setContent {
                        ListingSkeleton()
                    }
                }
            } else {
                if (state.refresh is LoadState.Error) {
                    // A failed pull-to-refresh keeps the current list and shows a toast. Any other
                    // failed load covers the page with an error page instead.
                    if (binding.refreshControl.isRefreshing) {
                        binding.refreshControl.refreshCompleted()
                        val exception: Throwable? = (state.refresh as LoadState.Error).error
                        // A NoInternetException keeps its own message. Any other error is reported
                        // as no internet when the network type is null or NONE, and as the generic
                        // message otherwise.
                        val errorMsg = when (exception) {
                            is NoInternetException -> exception.message
                            else -> if (Device.networkType == null || Device.networkType == NetworkType.NONE) NoInternetException().message else CommonException.Generic().message!!
                        }
                        showToast(errorMsg)
                    } else {
                        binding.composeMask.isVisible = true
                        binding.composeMask.setContent {
                            ErrorPage(onClickBtn = { feedsAdapter.refresh() })
                        }
                    }
                } else if (state.refresh is LoadState.NotLoading) {
                    binding.composeMask.isVisible = false
                    binding.refreshControl.refreshCompleted()
                    // Impressions are reported after a load because new rows may now be on screen
                    // without any scrolling.
                    analytic_onRecyclerViewImpressed(binding.rvDiscoveryHome)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a submit still in progress when newer data arrives. Because the
            // scope is tied to the view lifecycle, collection stops when the view is destroyed.
            feedsViewModel.contentFeeds.collectLatest {
                feedsAdapter.submitData(it)
            }
        }
    }
}
