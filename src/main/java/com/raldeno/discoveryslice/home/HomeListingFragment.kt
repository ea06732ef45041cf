/*
 * Shows one category's paged content feed inside a parent fragment, sharing a
 * DiscoveryHomeViewModel with that parent. On resume it attaches a load-state listener, starts
 * collecting the feed for sourceId into feedsAdapter, and watches scroll-top events; on pause it
 * undoes each of these. The listener reports every refresh state to the parent and switches a
 * Compose overlay between a skeleton, a full-page error and hidden. newInstance stores the
 * category name that sourceId reads back.
 */
package com.raldeno.discoveryslice.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.raldeno.appkit.common.EventObserver
import com.raldeno.discoveryslice.common.BaseContentListFragment
import com.raldeno.discoveryslice.databinding.FragmentContentListBinding
import com.raldeno.discoveryslice.listing.ui.ListingSkeleton
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.utils.addOnScrollListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeListingFragment : BaseContentListFragment() {

    /**
     * Lazy so the parent fragment is looked up only at first use, once this fragment is attached;
     * the view model is requested from the parent, not from this fragment.
     */
    private val parentViewModel: DiscoveryHomeViewModel by lazy { requireParentFragment().getViewModel<DiscoveryHomeViewModel>() }
    private val isPagingEnabled = true
    /**
     * Holds the feed-collecting coroutine so it can be cancelled on pause and before a new one
     * starts.
     */
    private var feedsJob: Job? = null
    /**
     * Remembers which RecyclerView already has the impression scroll listener, so repeated
     * NotLoading states add no duplicate listeners, while a recreated view gets its own.
     */
    private var impressionScrollView: View? = null
    /**
     * Reacts only to the refresh state; append and prepend states do not change the overlay.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = {
        with(binding as FragmentContentListBinding) {
            val state = it.refresh
            parentViewModel.postLoadState(state)
            when (state) {
                is LoadState.NotLoading -> {
                    composeMask.isGone = true
                    analytic_onRecyclerViewImpressed(rvDiscoveryHome)
                    if (impressionScrollView !== rvDiscoveryHome) {
                        impressionScrollView = rvDiscoveryHome
                        rvDiscoveryHome.addOnScrollListener {
                            analytic_onRecyclerViewImpressed(rvDiscoveryHome)
                        }
                    }
                }

                is LoadState.Error -> {
                    // With items already on screen, a refresh error leaves them visible and the
                    // overlay untouched; the error page appears only for an empty list.
                    if (feedsAdapter.itemCount == 0) {
                        composeMask.isVisible = true
                        composeMask.setContent {
                            // Full-height error page inside a scrollable column so nested scrolling keeps working
                            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                                // The measured height is captured because an item inside a
                                // LazyColumn gets unbounded height, so the error page would not
                                // fill the screen otherwise.
                                val pageHeight = maxHeight
                                LazyColumn(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .nestedScroll(rememberNestedScrollInteropConnection())
                                ) {
                                    item {
                                        ErrorPage(modifier = Modifier.height(pageHeight)) {
                                            // Retry reloads from scratch, which emits Loading and
                                            // swaps the error page for the skeleton while the list
                                            // is still empty.
                                            feedsAdapter.refresh()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                is LoadState.Loading -> {
                    // For example, a refresh with 20 items showing hides the overlay so the old
                    // items stay visible, while a refresh with 0 items shows the skeleton.
                    if (feedsAdapter.itemCount > 0) {
                        composeMask.isGone = true
                    } else {
                        composeMask.isVisible = true
                        composeMask.setContent {
                            ListingSkeleton()
                        }
                    }
                }
            }
        }
    }
    private var isRefreshing = false

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        with(binding as FragmentContentListBinding) {
            // Pull-to-refresh is switched off for this list.
            refreshControl.isEnabled = false
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Everything registered in onResume is removed here, so the next resume does not add a
        // second listener or collector.
        feedsAdapter.removeLoadStateListener(loadStateListener)
        feedsJob?.cancel()
        feedsJob = null
        parentViewModel.scrollTop.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        feedsAdapter.addLoadStateListener(loadStateListener)
        // Any earlier collector is cancelled first so two jobs never submit data to the same
        // adapter.
        feedsJob?.cancel()
        feedsJob = lifecycleScope.launch {
            // collectLatest cancels submitting an older PagingData as soon as a newer one arrives.
            parentViewModel.getContentFeeds(sourceId).collectLatest {
                feedsAdapter.submitData(it)
            }
        }
        parentViewModel.scrollTop.observe(viewLifecycleOwner, EventObserver {
            feedsAdapter.refresh()
        })

        // When the parent reports being at the top, the resumed list is also brought back to its
        // first item.
        if (parentViewModel.atTop) {
            with(binding as FragmentContentListBinding) {
                rvDiscoveryHome.scrollToPosition(0)
            }
        }
        // The parent can ask whether this page is at the top; an offset of 0 means it is, and each
        // resumed page installs its own check.
        parentViewModel.curPageOnTop = {
            with(binding as FragmentContentListBinding) {
                rvDiscoveryHome.computeVerticalScrollOffset() == 0
            }
        }
    }

    override val sourceId: String? get() = arguments?.getString(CATEGORY_NAME)

    override val feedType: String? get() = title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding as FragmentContentListBinding) {

            rvDiscoveryHome.adapter = concatAdapter
        }
    }

    override fun onBackToTop() {
        super.onBackToTop()
        // Returning to the top also asks the parent view model to retry.
        parentViewModel.triggerRetry()
    }

    companion object {

        private const val CATEGORY_NAME = "CATEGORY_NAME"

        fun newInstance(categoryName: String?) = HomeListingFragment().apply {
            arguments = bundleOf(
                CATEGORY_NAME to categoryName,
            )
        }
    }

    /**
     * Follows isPagingEnabled, which is fixed at true.
     */
    override fun isBottomNavVisible() = isPagingEnabled

    override fun isToolbarVisible() = isRefreshing


}
