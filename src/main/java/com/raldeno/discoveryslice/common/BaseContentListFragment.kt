/*
 * Abstract fragment that shows a paged content feed in a two-column staggered grid and links it to
 * three view models: listViewModel for refresh and back-to-top state, feedsViewModel built from
 * values the subclass supplies, and a shared reactionViewModel for likes and errors. onViewCreated
 * first configures the RecyclerView and then starts collectors. One turns a finished refresh into
 * a postRefresh call, one turns reload triggers into a scroll to the top followed by an adapter
 * refresh, and one shows reaction errors as toasts. A scroll listener drives back-to-top
 * visibility. Subclasses provide sourceId and feedType and may override onBackToTop and
 * getFeedKey.
 */
package com.raldeno.discoveryslice.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.clearDecorations
import com.raldeno.discoveryslice.common.adapter.ContentFeedsAdapter
import com.raldeno.discoveryslice.common.annotations.Tracking
import com.raldeno.discoveryslice.common.adapter.FeedsFooterAdapter
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.ui.FeedGridItemDecoration
import com.raldeno.discoveryslice.common.ui.navigateToDetail
import com.raldeno.discoveryslice.databinding.FragmentContentListBinding
import com.raldeno.discoveryslice.home.ui.CustomStaggerLayoutManager
import com.raldeno.pandakit.discovery.DiscoveryReactionViewModel
import com.raldeno.pandakit.discovery.toReaction
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.ContentType
import com.raldeno.pandakit.utils.toggleBackToTopButton
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Tracking
abstract class BaseContentListFragment : BaseFragment<FragmentContentListBinding>() {

    protected val listViewModel: BaseContentListViewModel by viewModel()

    protected val reactionViewModel: DiscoveryReactionViewModel by sharedViewModel()

    private var feedKey: String? = null

    /**
     * The parameters are evaluated only when feedsViewModel is first accessed, so sourceId,
     * feedType and getFeedKey are read at that moment and must already be valid in the subclass.
     */
    protected val feedsViewModel: ContentFeedsViewModel by viewModel {
        parametersOf(sourceId, feedType, getFeedKey())
    }

    /**
     * Wraps feedsAdapter with a load-state footer whose retry action asks the paging adapter to
     * retry the failed load.
     */
    protected val concatAdapter by lazy {
        feedsAdapter.withLoadStateFooter(FeedsFooterAdapter { feedsAdapter.retry() })
    }

    /**
     * Discovery content opens the detail screen, and any other type opens its deeplink, doing
     * nothing if the deeplink is null. The click analytics hook runs in both cases. A like toggle
     * forwards code, cover, count and a reaction derived from isLiked, and its analytics hook runs
     * inside the completion block given to updateContentReaction.
     */
    val feedsAdapter by lazy {
        ContentFeedsAdapter(
            likedFlow = reactionViewModel.likedStates,
            onClick = { feed, position ->
                if (feed.contentType == ContentType.DISCOVERY_CONTENT) {
                    navigateToDetail(feed)
                } else {
                    feed.deeplink?.let { uri -> Navigator.openUri(uri) }
                }
                analytics_onFeedClicked(feed, position)
            },
            onClickLiked = { reactionData ->
                reactionViewModel.updateContentReaction(
                    code = reactionData.code,
                    coverUrl = reactionData.coverUrl,
                    reaction = reactionData.isLiked.toReaction(),
                    likedCount = reactionData.count
                ) {
                    analytics_updateContentReaction(reactionData)
                }
            }
        )
    }

    abstract val sourceId: String?

    protected abstract val feedType: String?

    protected open fun onBackToTop() {
        // Do nothing
    }

    private val backToTopListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Invalidating once the list comes to rest makes FeedGridItemDecoration recompute its
            // item offsets after the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.invalidateItemDecorations()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager
            // The array size of 2 matches the two spans set in onViewCreated, and the first span's
            // position is used. For example, position 7 shows the back-to-top button, while
            // position 6 hides it. If the layout manager is not staggered, visibleItem is null and
            // the state is left unchanged.
            val visibleItem = layoutManager?.findFirstVisibleItemPositions(IntArray(2))?.firstOrNull()
            visibleItem?.let { listViewModel.setVisibilityState(it >= 7) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before super.onCreateView, whose result is returned as the
        // fragment's view.
        binding = FragmentContentListBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvDiscoveryHome.apply {
            // Removes any earlier decorations so only the FeedGridItemDecoration added below
            // applies.
            clearDecorations()
            layoutManager = CustomStaggerLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            addItemDecoration(FeedGridItemDecoration())
            addOnScrollListener(backToTopListener)
        }

        // Track ContentFeedsAdapter load state
        viewLifecycleOwner.lifecycleScope.launch {
            // Only changes in the refresh state get through, so repeated emissions of the same
            // state are ignored. When a refresh completes (NotLoading), postRefresh is queued on
            // the RecyclerView so it runs after the pending layout work.
            feedsAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .flowWithLifecycle(lifecycle)
                .collectLatest {
                    if (it is LoadState.NotLoading) {
                        binding.rvDiscoveryHome.post {
                            listViewModel.postRefresh(true)
                        }
                    }
                }
        }

        // Clicking the button hides it, jumps to the first item and then calls the subclass hook.
        binding.backToTopView.toggleBackToTopButton(
            listViewModel.visibility,
            true
        ) {
            listViewModel.setVisibilityState(false)
            binding.rvDiscoveryHome.scrollToPosition(0)
            onBackToTop()
        }

        listViewModel.observableRefreshEvents.observe(
            viewLifecycleOwner,
            EventObserver {
                // Each refresh event from listViewModel triggers a fresh decoration pass over the
                // visible items.
                binding.rvDiscoveryHome.invalidateItemDecorations()
            }
        )

        // Observe reload flow to reset scroll position
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                listViewModel.reloadFlow.collect {
                    // The trigger is cleared before acting on it, so a restart of collection on
                    // STARTED does not replay the same reload. The refresh is posted so that it
                    // begins after the scroll to the top.
                    it?.let {
                        listViewModel.clearReloadTrigger()
                        binding.rvDiscoveryHome.scrollToPosition(0) // Scroll to top
                        binding.rvDiscoveryHome.post {
                            feedsAdapter.refresh()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The same clear-after-handling pattern applies here: a non-null message is shown
                // once and then reset.
                reactionViewModel.errorMessage.collect { error ->
                    error?.let {
                        showToast(it)
                        reactionViewModel.clearErrorMessage() // Clear error after showing
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The impression hook receives the RecyclerView on every resume, not just the first.
        analytic_onRecyclerViewImpressed(binding.rvDiscoveryHome)
    }

    // Empty hook; tracking is attached by the analytics aspects
    fun analytic_onRecyclerViewImpressed(rv: RecyclerView) {
    }

    // Empty hook; tracking is attached by the analytics aspects
    private fun analytics_onFeedClicked(feed: ContentFeedsUiState, position: Int) {
    }

    // Empty hook; tracking is attached by the analytics aspects
    private fun analytics_updateContentReaction(tracking: DiscoveryReactionData) {
    }

    /**
     * By default this returns feedKey, which is null unless set. Overriding it changes the key
     * passed into feedsViewModel's parameters.
     */
    protected open fun getFeedKey(): String? = feedKey
}
