/*
 * Shows a paged task list whose state comes from TaskCenterViewModel's LiveData and one-shot
 * events, under a toolbar that fades in as the list scrolls. Each taskCenterData result switches
 * between the loader, the list and the empty view, then submits the items to the adapter. On every
 * scroll change the fragment updates the toolbar alpha, asks the view model for more data at the
 * last item, and refreshes the first claimable task's hint once it is visible. A one-time
 * animation writes progressScale into progressAction, which the adapter also holds, and redraws
 * the visible task holders on each frame.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import com.raldeno.appservice.address.Address
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.utils.showToast
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskCenterAdapter
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskCenterRequirementProgressAction
import com.raldeno.loyaltyslice.adapters.taskcenter.TaskCenterTaskVH
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentTaskCenterBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskCenterViewModel
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class TaskCenterFragment : BaseFragment<FragmentTaskCenterBinding>() {

    private val viewModel by viewModel<TaskCenterViewModel>()
    /**
     * Lazy because progressAction is declared below: property initializers run in declaration
     * order, so building the adapter eagerly here would pass it a not-yet-initialized
     * progressAction.
     */
    private val adapter by lazy {
        TaskCenterAdapter(progressAction, viewModel)
    }

    /**
     * Shared with the adapter. progressScale starts at 0 and is raised to 1 only by
     * startListAnimation, so requirement progress can be drawn scaled by this fraction.
     */
    private val progressAction = object : TaskCenterRequirementProgressAction {
        override var progressScale: Float = 0f
    }

    /**
     * Kept on the fragment rather than the view, so the progress animation plays at most once per
     * fragment instance, even when later pages arrive.
     */
    private var animationPlayed: Boolean = false

    override fun isToolbarVisible(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTaskCenterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeEvents()
        setupContentDescriptions()
    }

    private fun initView() {
        val binding = binding
        binding.rvContent.adapter = adapter
        // Runs on every scroll change, so each of the three calls returns early when there is
        // nothing to do.
        binding.rvContent.setOnScrollChangeListener { _, _, _, _, _ ->
            updateToolbarAlpha()
            loadMoreIfNeeded(binding.rvContent)
            updateVisibleTasks()
        }
        binding.toolbar.ivBack.setOnClickListener { onSystemBack() }
        binding.toolbar.ivTc.setOnClickListener { viewModel.openTaskCenterLink() }
    }

    private fun updateVisibleTasks() {
        // The scan runs only while the view model still reports a pending first-claimable task.
        if (!viewModel.hasFirstClaimable()) return

        val rv = binding.rvContent
        val llm = rv.layoutManager as? LinearLayoutManager ?: return
        val first = llm.findFirstVisibleItemPosition()
        val last = llm.findLastVisibleItemPosition()

        for (i in first..last) {
            if (viewModel.isFirstClaimableAt(i)) {
                val holder = rv.findViewHolderForAdapterPosition(i)
                // The hint is refreshed only when the holder's active requirement is actually
                // visible. resetFirstClaimable then makes the early return above stop all later
                // scans, so this happens once.
                if (holder is TaskCenterTaskVH && holder.isActiveRequirementVisible()) {
                    holder.refreshRequirementHint()
                    viewModel.resetFirstClaimable()
                }
            }
        }
    }

    private fun loadMoreIfNeeded(rv: RecyclerView) {
        val llm = rv.layoutManager as? LinearLayoutManager ?: return
        // Requests more data only when the last visible position is the list's last one.
        // notifyRefreshIfNeeded decides whether a request is actually made.
        if (!viewModel.isLastPosition(llm.findLastVisibleItemPosition())) return
        viewModel.notifyRefreshIfNeeded()
    }

    private fun observeEvents() {
        viewModel.taskCenterData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> {
                    showLoading(false)
                    // Both the list and the empty view are hidden while loading, so only the
                    // loader shows.
                    binding.rvContent.isVisible = false
                    binding.vEmpty.root.isVisible = false
                }

                is Result.Success -> {
                    val vm = result.value
                    dismissLoading(false)

                    binding.rvContent.isVisible = true
                    binding.vEmpty.root.isVisible = vm.hasRenderableItems().not()

                    val lp = binding.rvContent.layoutParams
                    // Read back from the view, so emptyVisible equals the negation of
                    // hasRenderableItems.
                    val emptyVisible = binding.vEmpty.root.visibility == View.VISIBLE

                    // With no renderable items, the list shrinks to its content and overscroll is
                    // turned off. Otherwise it fills its parent and overscrolls normally.
                    if (emptyVisible) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.rvContent.layoutParams = lp
                        binding.rvContent.overScrollMode = View.OVER_SCROLL_NEVER
                    } else {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                        binding.rvContent.layoutParams = lp
                        binding.rvContent.overScrollMode = View.OVER_SCROLL_ALWAYS
                    }

                    adapter.submitList(vm.items)

                    // play animation on progress bar
                    if (!animationPlayed && vm.items.any { item ->
                            item is TaskCenterTaskModel &&
                                !item.requirementItems.isNullOrEmpty() &&
                                item.requirementItems.any { it.progress != null }
                        }
                    ) {
                        // Triggered only when some task has at least one requirement with non-null
                        // progress; a page without any leaves the animation available for a later
                        // page.
                        startListAnimation()
                        animationPlayed = true
                    }

                    // The region restriction check runs for the first page or an empty result, not
                    // for each later page.
                    if (vm.isFirstPage() || !vm.hasRenderableItems()) {
                        viewModel.checkShowRegionRestrictionDialog()
                    }
                }

                else -> Unit
            }
            // Runs after every result, Loading and others included, not only on scroll.
            updateToolbarAlpha()
        }

        viewModel.isTCButtonVisible.observe(viewLifecycleOwner) { visible ->
            binding.toolbar.ivTc.isVisible = visible
        }

        // The dialog reports the user's choice through callBack: true for the positive button,
        // false for the negative. It is dismissed in both cases.
        viewModel.confirmDialogEvent.observe(
            viewLifecycleOwner,
            EventObserver { callBack ->
                val fragment = PromptFragment.create {
                    titleRes = R.string.loyalty_gamification_center_cta_status_claimable
                    messageRes = R.string.loyalty_gamification_center_claimtask_popup_content
                    ctaStyle = PromptFragment.CTAStyle.DUO
                    positiveBtnRes = R.string.loyalty_access_landing_coupon_module_activenow
                    negativeBtnRes = R.string.loyalty_gamification_center_claimtask_popup_cancel
                }
                fragment.positiveClickListener = View.OnClickListener {
                    callBack(true)
                    fragment.dismissAllowingStateLoss()
                }
                fragment.negativeClickListener = View.OnClickListener {
                    callBack(false)
                    fragment.dismissAllowingStateLoss()
                }
                fragment.showSafely()
            })

        // Loading shows the loader with its message and any other result dismisses it. Success
        // toasts its value only if non-null, and Failure toasts its message only if it is
        // non-empty.
        viewModel.claimResultEvent.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(true, result.message)
                } else {
                    dismissLoading(true)
                }

                if (result is Result.Success) {
                    result.value?.let { context?.showToast(it) }
                } else if (result is Result.Failure) {
                    if (result.message.isNotEmpty()) {
                        context?.showToast(result.message)
                    }
                }
            }
        )

        viewModel.toastEvent.observe(
            viewLifecycleOwner,
            EventObserver { message -> showToast(message) }
        )

        // Handles an Address passed back through the back stack. A null address is ignored, and
        // onDone always moves on to the pending gift.
        setupBackStackEntryObserver<Address>(
            onData = { address ->
                address?.let { address -> viewModel.updateAddress(address) }
            },
            onDone = {
                viewModel.navigateToPendingGift()
            }
        )
    }

    private fun setupContentDescriptions() {
        binding.run {
            setupContentDescription(
                vEmpty.tvEmpty to GamificationContentDescription.TV_EMPTY_TIP,
                toolbar.ivTc to GamificationContentDescription.IV_TC,
                toolbar.ivBack to PandaKitContentDescription.NAV_BACK,
            )
        }
    }

    private fun startListAnimation() {
        val rvContent = binding.rvContent
        val animate = object : Animation() {
            // The animation serves only as a frame clock: the base transformation is left
            // unchanged, so the list itself does not move. Each frame stores the interpolated
            // fraction (0 to 1) and redraws the visible task holders with it.
            public override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                super.applyTransformation(interpolatedTime, t)
                progressAction.progressScale = interpolatedTime
                binding.rvContent.visibleRewardViewHolder().forEach { it.refreshRequirements() }
            }
        }
        // Starts 300 ms after it is attached and runs for 600 ms, easing out as it nears 1.
        animate.startOffset = 300L
        animate.duration = 600L
        animate.interpolator = DecelerateInterpolator()
        rvContent.startAnimation(animate)
    }

    private fun updateToolbarAlpha() {
        val toolbar = binding.toolbar
        // The offset is divided by the threshold and clamped. For example, with a 200 px
        // threshold, a 50 px offset gives alpha 0.25 and a 300 px offset gives 1.
        val fraction = (binding.rvContent.computeVerticalScrollOffset() / scrollThreshold.toFloat()).coerceIn(0f, 1f)
        toolbar.bgToolbar.alpha = fraction
        toolbar.tvToolbarTitle.alpha = fraction
    }

    /**
     * Recomputed from dimension resources on each access. It is the header height above the list,
     * minus the toolbar height, so the toolbar becomes fully opaque as that header scrolls under
     * it.
     */
    private val scrollThreshold: Int
        get() = dimen(R.dimen.spacing_M) +
                dimen(R.dimen.top_margin_task_center_static_title) +
                32.dp2px.toInt() +
                dimen(R.dimen.task_center_gradient_height) +
                dimen(R.dimen.offset_gradient_to_static_title) -
                dimen(R.dimen.toolbar_min_height)

    /**
     * Returns holders only for visible positions bound to TaskCenterTaskVH, skipping other view
     * types and positions with no holder. It returns an empty list if the layout manager is not
     * linear.
     */
    private fun RecyclerView.visibleRewardViewHolder(): List<TaskCenterTaskVH> {
        val llm = layoutManager as? LinearLayoutManager ?: return emptyList()
        val start = llm.findFirstVisibleItemPosition()
        val end = llm.findLastVisibleItemPosition()

        return buildList {
            for (i in start..end) {
                val holder = findViewHolderForAdapterPosition(i)
                if (holder is TaskCenterTaskVH) {
                    add(holder)
                }
            }
        }
    }
}
