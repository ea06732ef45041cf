/*
 * Runs a loyalty center page with two lists: a main RecyclerView of access items and a bottom
 * sheet list of brand items, both fed by a view model built from the navigation arguments.
 * onViewCreated finds the two lists, initView wires the bottom sheet and click handlers, and
 * observeEvents then subscribes to the view model's LiveData results and one-shot events. Those
 * results feed the adapters with full lists or targeted change notifications. While the fragment
 * is started, the status bar takes the tier color; onStop restores the background color. The empty
 * analytic_ methods are called at impression moments: on page start, bottom sheet state changes,
 * scrolling and list load completion.
 */
package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.utils.showToast
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.BottomSheetAdapter
import com.raldeno.loyaltyslice.adapters.LoyaltyCenterAdapter
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentLoyaltyCenterBinding
import com.raldeno.loyaltyslice.models.AllTiersParameter
import com.raldeno.loyaltyslice.models.LoyaltyCenterTrackingType
import com.raldeno.loyaltyslice.models.RewardDetailParameter
import com.raldeno.loyaltyslice.models.SpendLevelUIModel
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterAction
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import com.raldeno.loyaltyslice.views.SpendLevelView
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.addBottomSheetListener
import com.raldeno.pandakit.utils.addOnScrollListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoyaltyCenterFragment : BaseFragment<FragmentLoyaltyCenterBinding>() {

    private val navArgs: LoyaltyCenterFragmentArgs by navArgs()
    /**
     * Koin passes the navigation arguments to the view model factory, so they are read on the
     * first access of viewModel.
     */
    internal val viewModel: LoyaltyCenterViewModel by viewModel { parametersOf(navArgs) }

    /**
     * Both adapters are lazy fields of the fragment, not of its view, so they outlive view
     * recreation; each receives the view model so items can call back into it.
     */
    private val loyaltyCenterAdapter: LoyaltyCenterAdapter by lazy {
        LoyaltyCenterAdapter(viewModel)
    }
    private val bottomSheetAdapter: BottomSheetAdapter by lazy {
        BottomSheetAdapter(viewModel)
    }

    /**
     * Set by findViewById in onViewCreated before initView runs, so the adapter assignments in
     * initView attach only when the ids resolve.
     */
    private var containerRecyclerView: RecyclerView? = null
    private var bottomSheetRecyclerView: RecyclerView? = null

    private var isBottomSheetOpen = false
    override fun isToolbarVisible() = isBottomSheetOpen

    fun analytic_onRecyclerViewImpressed(rv: RecyclerView) {
        // Tracked by LoyaltyCenterImpressionAspect.
    }

    fun analytic_onBottomSheetImpressed(bottomSheetRv: RecyclerView) {
        // Tracked by LoyaltyCenterImpressionAspect.
    }

    fun analytic_onPageImpressed(
        rv: RecyclerView,
        bottomSheetRv: RecyclerView,
    ) {
        // Tracked by LoyaltyCenterImpressionAspect.
    }

    private fun initView() {
        binding.run {
            val bottomSheetBehavior = BottomSheetBehavior.from(llSlidingPanel)
            // The collapsed bottom sheet shows exactly the height the view model reports for the
            // tier view.
            bottomSheetBehavior.peekHeight = viewModel.tierViewHeight
            bottomSheetBehavior.addBottomSheetListener {
                // Dragging and settling are transient, so selectedTab only ever records a resting
                // state such as expanded or collapsed; the impression call still runs on every
                // state change.
                if (it != BottomSheetBehavior.STATE_DRAGGING &&
                    it != BottomSheetBehavior.STATE_SETTLING
                ) {
                    viewModel.selectedTab = it
                }
                analytic_onPageImpressed(binding.rvContainer, binding.rvBottomSheet)
            }
            // Applied after the listener is attached, so a recreated view reopens the sheet in its
            // last resting state.
            bottomSheetBehavior.state = viewModel.selectedTab
            // A click listener makes the container consume taps, so touches on the panel do not
            // fall through to the list beneath it.
            llSlidingPanelContainer.setOnClickListener {
                // Do nothing
            }
            titleBar.setBackgroundColor(viewModel.tierColor)
            tvAllTiers.setOnClickListener {
                viewModel.analytic_onModuleClicked(LoyaltyCenterTrackingType.MORE_TIERS)
                // The all tiers page receives the current tier index together with models built
                // from the view model at click time.
                navigator.navigate(
                    getPageName(R.string.page_all_tiers),
                    AllTiersParameter(viewModel.currentTierIndex, viewModel.buildAllTiersModels()),
                )
            }
            ivBack.setOnClickListener {
                onSystemBack()
            }
            containerRecyclerView?.adapter = loyaltyCenterAdapter
            bottomSheetRecyclerView?.adapter = bottomSheetAdapter
            rvContainer.addOnScrollListener {
                analytic_onRecyclerViewImpressed(rvContainer)
            }
            setupContentDescription(
                root to LoyaltyContentDescription.PAGE_LOYALTY_CENTER,
                ivBack to PandaKitContentDescription.NAV_BACK,
            )
        }
    }

    private fun observeEvents() {
        viewModel.run {
            observeVideoDownload()
            // Any non-Loading result dismisses the loading overlay; Success also reveals the main
            // list, and Failure offers a retry that fetches the access data again.
            accessResult.observe(viewLifecycleOwner) {
                if (it is Result.Loading) showLoading(false, it.message)
                else dismissLoading(false)

                if (it is Result.Success) {
                    binding.rvContainer.isVisible = true
                    loyaltyCenterAdapter.submitList(it.value)
                } else if (it is Result.Failure) {
                    showRetryError(R.id.container) {
                        viewModel.fetchAccessData()
                    }
                }
            }
            // Only Success is handled here; after each successful list, impressions are scheduled
            // and the birthday popup check runs.
            bottomSheetResult.observe(viewLifecycleOwner) {
                if (it is Result.Success) {
                    bottomSheetAdapter.let { adapter ->
                        adapter.submitList(it.value)
                        onBottomSheetLoadComplete()
                    }
                    checkBirthdayPopup()
                }
            }
            // Refreshes the single brand row named by the event; an unsuccessful change also shows
            // its message with a warning icon.
            brandItemChanged.observe(viewLifecycleOwner, EventObserver {
                bottomSheetAdapter.notifyItemChanged(it.index)
                if (!it.isSuccessful) showToast(it.message, R.drawable.ic_warning)
            })
            brandRange.observe(viewLifecycleOwner, EventObserver {
                // Scrolling stops before structural notifications so the list does not animate a
                // fling across shifting positions.
                binding.rvBottomSheet.stopScroll()
                // For startIndex 3 and itemCount 2, expanding inserts positions 3 and 4 and
                // rebinds position 5, the row after the block; collapsing removes positions 3 and
                // 4 and rebinds position 3, which now holds the row that followed them.
                if (it.expand) {
                    bottomSheetAdapter.notifyItemRangeInserted(it.startIndex, it.itemCount)
                    bottomSheetAdapter.notifyItemChanged(it.startIndex + it.itemCount)
                } else {
                    bottomSheetAdapter.notifyItemRangeRemoved(it.startIndex, it.itemCount)
                    bottomSheetAdapter.notifyItemChanged(it.startIndex)
                }
                binding.rvBottomSheet.apply {
                    // Posting defers the scroll listener registration until after the list has
                    // processed the range change.
                    post {
                        addOnScrollListener {
                            analytic_onBottomSheetImpressed(this)
                        }
                    }
                }
            })
            actions.observe(viewLifecycleOwner, EventObserver { action ->
                when (action) {
                    is LoyaltyCenterAction.UpdateBottomSheet -> {
                        // Clears the adapter's own state and then rebinds every row, because the
                        // whole sheet content may differ.
                        bottomSheetAdapter.clearState()
                        bottomSheetAdapter.notifyDataSetChanged()
                        onBottomSheetLoadComplete()
                    }
                    is LoyaltyCenterAction.ShowToast -> {
                        requireContext().showToast(action.toast)
                    }
                    is LoyaltyCenterAction.NextLifecycleLabel -> {
                        binding.rvContainer.run {
                            // Runs after layout; getChildAt takes an index among attached child
                            // views, and the label is shown only when that child is a
                            // SpendLevelView, rolling when several lifecycle labels exist.
                            post {
                                (getChildAt(viewModel.getSpendLevelUiIndex()) as? SpendLevelView)
                                    ?.showText(
                                        action.label,
                                        isRolling = viewModel.hasMultipleLifecycleLabels()
                                    )
                            }
                        }
                    }
                    is LoyaltyCenterAction.OpenRewardDetail -> {
                        navigator.navigate(
                            getPageName(R.string.page_reward_detail),
                            RewardDetailParameter(action.model)
                        )
                    }
                    is LoyaltyCenterAction.UpdateLoyaltyCenter -> {
                        loyaltyCenterAdapter.notifyItemChanged(action.index)
                    }
                    is LoyaltyCenterAction.ColorAnimCallback -> {
                        // The title bar and status bar follow each animated color step together.
                        binding.titleBar.setBackgroundColor(action.color)
                        activity?.window?.statusBarColor = action.color
                    }
                    is LoyaltyCenterAction.AccessVideoDownloaded -> {
                        (viewModel.accessResult.value as? Result.Success)?.value?.let {
                            // Only while the access result is Success, the first SpendLevelUIModel
                            // position is rebound so it can use the downloaded video.
                            val levelIndex = it.indexOfFirst { accessUiModel ->
                                accessUiModel is SpendLevelUIModel
                            }
                            loyaltyCenterAdapter.notifyItemChanged(levelIndex)
                        }
                    }
                }
            })
            // Drives the shared loading overlay; a failure both dismisses it and shows the error
            // message.
            birthdayResult.observe(viewLifecycleOwner, EventObserver {
                when (it) {
                    is Result.Loading -> {
                        showLoading(false, it.message)
                    }
                    is Result.Success -> {
                        dismissLoading(false)
                    }
                    is Result.Failure -> {
                        dismissLoading(false)
                        showToast(it.message)
                    }
                }
            })
        }
    }

    private fun onBottomSheetLoadComplete() {
        // Posted on the root so the impression is reported after the newly submitted list has been
        // laid out, and again on each scroll.
        binding.root.post {
            binding.rvBottomSheet.run {
                analytic_onBottomSheetImpressed(this)
                addOnScrollListener {
                    analytic_onBottomSheetImpressed(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is inflated without attaching it to the container and stored before
        // delegating to the base class, whose return value becomes the fragment's view.
        val vb = FragmentLoyaltyCenterBinding.inflate(inflater, container, false)
        binding = vb
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapters keeps the long-lived lazy adapters from staying attached to a
        // destroyed view's lists.
        containerRecyclerView?.adapter = null
        bottomSheetRecyclerView?.adapter = null
    }

    override fun onStart() {
        super.onStart()
        // Each start reapplies the tier color and reports a page impression, so returning from
        // another page counts again.
        activity?.window?.statusBarColor = viewModel.tierColor
        analytic_onPageImpressed(binding.rvContainer, binding.rvBottomSheet)
    }

    override fun onStop() {
        super.onStop()
        // The spend level UI is marked as tier hidden, and the status bar returns to the
        // background color before other pages show.
        viewModel.spendLevelUi?.let { it.isTierHidden = true }
        activity?.window?.statusBarColor = colorInt(R.color.fill_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lookups must precede initView, and initView precedes observeEvents, so adapters
        // are attached before any result arrives.
        containerRecyclerView = view.findViewById(R.id.rv_container)
        bottomSheetRecyclerView = view.findViewById(R.id.rv_bottom_sheet)
        initView()
        observeEvents()
    }
}
