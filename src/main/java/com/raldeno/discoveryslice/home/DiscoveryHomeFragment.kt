/*
 * Shows discovery categories as tabs over a view pager, with a collapsible star header drawn in
 * Compose, pull-to-refresh, and a mask that covers the page while loading or after a failure. The
 * view model's category list decides the mask content and, on success, rebuilds the tab titles,
 * the pager adapter and the tab-to-pager mediator. The header's scroll offset flows back into the
 * view model and decides when refresh is allowed. Load-state events end the refresh and toast
 * errors. The fragment owns the mediator, detaching it before each rebuild and when the view is
 * destroyed.
 */
package com.raldeno.discoveryslice.home

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.paging.LoadState
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.dimenSp
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.raldeno.appkit.ui.views.RefreshControl
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.addTabControl
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.databinding.FragmentDiscoveryHomeBinding
import com.raldeno.discoveryslice.home.adapter.DiscoveryHomeAdapter
import com.raldeno.discoveryslice.home.ui.StarHeader
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.ui.DoubleBackPressToExit
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.ui.listener.SimpleOnTabSelectedListener
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.setTypeface
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * DiscoveryHomeFragment aim to show category list for discovery.
 */
@InAppMessagePage(name = "discovery")
class DiscoveryHomeFragment :
    BaseFragment<FragmentDiscoveryHomeBinding>(),
    DoubleBackPressToExit {

    /**
     * Resolved lazily by Koin the first time it is read.
     */
    val viewModel by viewModel<DiscoveryHomeViewModel>()
    /**
     * Kept so a new category result, or view teardown, can detach the old mediator first; null
     * until the first successful load and after onDestroyView.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun isBottomNavVisible(): Boolean = true

    override fun isToolbarVisible(): Boolean = false

    /**
     * Reads the tab layout through binding, so it only holds while the view exists; TabLayout
     * gives -1 when no tab is selected.
     */
    val selectedTabPosition: Int
        get() = binding.tabLayout.selectedTabPosition

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is built without attaching to the container and set before the base class
        // call whose result is returned.
        binding = FragmentDiscoveryHomeBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Detached before the base teardown so it stops linking tabs to a pager being destroyed;
        // nulling it drops the reference to the old views.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and the refresh handler are set before the category observer can deliver a
        // result and build the tabs.
        initView()
        observeEvents()
    }

    private fun initView() {
        with(binding) {
            root.setContentDesc(PandaKitContentDescription.PAGE_DISCOVERY.value)

            // Keeps one page on each side of the current one alive.
            viewPager.offscreenPageLimit = 1

            tabLayout.addOnTabSelectedListener(
                object : SimpleOnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab.setTypeface(Typeface.BOLD)

                        // With no star header data, each tab change collapses the header at once,
                        // without animation.
                        if (viewModel.starHeader.value == null) {
                            starHeader.setExpanded(false, false)
                        }

                        trackPageView()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab.setTypeface(Typeface.NORMAL)
                    }
                },
            )

            // Recomposes from starHeader.value; when it is null, a 0.5dp spacer stands in for the
            // header.
            composeHeader.setContentWithLocalScrollPosition {
                viewModel.starHeader.value?.let {
                    ImpressionRootNode(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The offset is passed as a lambda, so StarHeader reads the latest value
                        // when it needs it and not a value captured here.
                        StarHeader(
                            uiState = it,
                            headerOffset = { viewModel.offset.value },
                            onElementImpressed = this@DiscoveryHomeFragment::analytics_onStarCardImpressed,
                            onClickCard = { link ->
                                link?.run {
                                    analytics_onStarCardClicked(link)
                                    val uri = Uri.parse(link).addedParametersIfNeeded()
                                    Navigator.openUri(uri)
                                }
                            },
                            onClickBgImage = { link ->
                                link?.run {
                                    analytics_onStarImageClicked()
                                    val uri = Uri.parse(link).addedParametersIfNeeded()
                                    Navigator.openUri(uri)
                                }
                            },
                        )
                    }
                } ?: Spacer(modifier = Modifier.height(0.5.dp))
            }

            starHeader.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val totalScrollRange = appBarLayout.totalScrollRange
                // The threshold is 0.5 passed through dp2px and rounded, the same size as the
                // spacer shown without star data, so a spacer-only header counts as not
                // scrollable.
                val isAvailableScroll = totalScrollRange > 0.5.dp2px.roundToInt()

                // Refresh is on only when the header is fully expanded (offset 0); when it cannot
                // scroll, the current page must also be at its top, as curPageOnTop reports.
                refreshDiscoveryHome.isEnabled =
                    if (isAvailableScroll) {
                        verticalOffset == 0
                    } else {
                        verticalOffset == 0 && viewModel.curPageOnTop()
                    }

                // The offset is stored as a positive value. With a range of 300, offset -120
                // stores 120 and atTop is true; offset -300 makes atTop false, because the header
                // is fully collapsed.
                viewModel.setOffset(abs(verticalOffset))
                viewModel.atTop = isAvailableScroll && abs(verticalOffset) != totalScrollRange
            }

            refreshDiscoveryHome.refreshListener = (
                object : RefreshControl.OnRefreshListener {
                    override fun onRefresh() {
                        // A pull only asks the view model to scroll to top; the refresh ends when
                        // the next non-loading load state arrives.
                        viewModel.triggerScrollTop()
                    }
                }
            )

            viewModel.loadState.observe(
                viewLifecycleOwner,
                EventObserver {
                    // Loading leaves the refresh indicator running; any other state ends it.
                    if (it is LoadState.Loading) return@EventObserver

                    refreshDiscoveryHome.refreshCompleted()

                    if (it is LoadState.Error) {
                        // A NoInternetException keeps its own message. Any other error shows the
                        // no-internet message when the network type is null or NONE, and the
                        // generic message otherwise.
                        val message = it.error.run {
                            if (this is NoInternetException) {
                                message
                            } else {
                                if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                                    NoInternetException().message
                                } else {
                                    CommonException.Generic().message!!
                                }
                            }
                        }
                        showToast(message)
                    }
                },
            )

            viewModel.retry.observe(
                viewLifecycleOwner,
                EventObserver {
                    // A retry event expands the header again without animation.
                    starHeader.setExpanded(true, false)
                },
            )
        }
    }

    private fun observeEvents() {
        viewModel.categoryList.observe(
            viewLifecycleOwner,
            Observer {
                with(binding) {
                    // The mask covers the pager for Loading and Failure and is hidden on success.
                    composeMask.isVisible = !it.isSuccess
                    when (it) {
                        is Result.Loading -> {
                            composeMask.setContent {
                                CircularProgressIndicator()
                            }
                        }

                        is Result.Success -> {
                            // Tab titles come from the result in list order, with 0 passed as the
                            // start index.
                            tabLayout.addTabControl(
                                it.value.map { it.title },
                                0,
                                startTextSize = dimenSp(R.dimen.font_medium),
                            )
                            // A new adapter is built for every successful result, so pages reflect
                            // the latest list.
                            viewPager.adapter = DiscoveryHomeAdapter(it.value, fragment = this@DiscoveryHomeFragment)

                            // if reload, set current item as home item
                            if (viewModel.needsReload) {
                                viewPager.setCurrentItem(0)
                                viewModel.needsReload = false
                            }

                            // The previous mediator is detached first so only one mediator drives
                            // the tabs and pager.
                            this@DiscoveryHomeFragment.tabLayoutMediator?.detach()
                            val tabLayoutMediator = TabLayoutMediator(
                                tabLayout = tabLayout,
                                viewPager = viewPager,
                                smoothScroll = false,
                                onConfigureTabCallback = object : TabLayoutMediator.OnConfigureTabCallback {
                                    override fun onConfigureTab(
                                        tab: TabLayout.Tab,
                                        position: Int,
                                    ) {
                                        // Indexes the same list given to the adapter, so tab text
                                        // and page stay in step.
                                        tab.setText(it.value[position].title)
                                    }
                                },
                            )
                            tabLayoutMediator.attach()
                            this@DiscoveryHomeFragment.tabLayoutMediator = tabLayoutMediator

                            updateTabLoaded()
                        }

                        is Result.Failure -> {
                            composeMask.setContent {
                                // The error page's button delegates the retry to resetFeeds.
                                ErrorPage(onClickBtn = { viewModel.resetFeeds() })
                            }
                        }
                    }
                }
            },
        )
    }

    override fun onResume() {
        super.onResume()

        // Tab-loaded analytics fire again on each resume, as well as after each successful load.
        updateTabLoaded()
    }

    private fun updateTabLoaded() {
        val tabLayout = binding.tabLayout
        // Posting waits until queued layout work runs, so the tabs are measured;
        // setOnScrollChangeListener replaces any earlier listener, so repeated calls do not stack
        // listeners.
        tabLayout.post {
            analytics_onTabLoaded(tabLayout)

            tabLayout.setOnScrollChangeListener { view, _, _, _, _ ->
                analytics_onTabLoaded(view, isScroll = true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    // Tracked by DiscoveryHomeAspect
    private fun analytics_onTabLoaded(view: View, isScroll: Boolean = false) {
    }

    // Tracked by DiscoveryHomeAspect
    private fun analytics_onStarImageClicked() {
    }

    // Tracked by DiscoveryHomeAspect
    private fun analytics_onStarCardClicked(link: String) {
    }

    // Tracked by DiscoveryHomeAspect
    private fun analytics_onStarCardImpressed(index: Int) {
    }

    // Tracked by DiscoveryHomeAspect
    private fun trackPageView() {
    }
}
