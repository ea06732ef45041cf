/*
 * Shows one landing-page tab as a grid where product rows take one span and every other row takes
 * two. The page view model is built from the tab id in the arguments and the parent fragment's
 * view model, and it supplies the list results, the row refresh events and the back-to-top flag.
 * Results drive the skeleton, list, empty state and retry screen. A scroll listener sets the flag,
 * and the back-to-top button follows it.
 */
package com.raldeno.campaign.dynamiclandingpage.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.campaign.R
import com.raldeno.campaign.common.decorations.ProductItemDecoration
import com.raldeno.campaign.databinding.FragmentDynamicLandingPageBinding
import com.raldeno.campaign.dynamiclandingpage.adapters.DynamicLandingPageAdapter
import com.raldeno.campaign.dynamiclandingpage.automation.DlpContentDescription
import com.raldeno.campaign.dynamiclandingpage.models.DLPProductUIModel
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageViewModel
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingViewModel
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.utils.toggleBackToTopButton
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DynamicLandingPageFragment : BaseFragment<FragmentDynamicLandingPageBinding>() {

    /**
     * Resolved lazily from the parent fragment, so it is looked up on first use, once this
     * fragment is attached to that parent.
     */
    private val parentVm: DynamicLandingViewModel by lazy {
        requireParentFragment().getViewModel()
    }
    /**
     * The tab id may be null when no arguments were set; it is passed through unchanged along with
     * the parent view model.
     */
    private val vm: DynamicLandingPageViewModel by viewModel {
        parametersOf(
            arguments?.getString(KEY_TAB_ID),
            parentVm,
        )
    }
    private val wishlistViewModel: WishlistSharedViewModel by sharedViewModel()
    private val promoViewModel: PromoSharedViewModel by activityViewModel()
    /**
     * Kept as a fragment property, so the same adapter instance is reattached if the view is
     * recreated.
     */
    private val dlpAdapter: DynamicLandingPageAdapter by lazy {
        DynamicLandingPageAdapter(
            vm,
            wishlistViewModel,
            promoViewModel.style,
        )
    }

    // Shows the back-to-top button once the list is scrolled far enough past the first product.
    private val fastScrollToTopListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Computed on the first scroll and kept after that: it is -1 if no product rows exist yet,
        // and it stays null, so it is retried, while the adapter is not a
        // DynamicLandingPageAdapter.
        private var productStartIndex: Int? = null
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (productStartIndex == null) {
                productStartIndex = (recyclerView.adapter as? DynamicLandingPageAdapter)?.currentList
                    ?.indexOfFirst { model -> model is DLPProductUIModel }
            }
            productStartIndex?.let { startIndex ->
                (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    val firstVisiblePosition = it.findFirstVisibleItemPosition()
                    // With products starting at index 2, a first visible position of 9 gives 9 - 2
                    // = 7, which reaches the threshold and shows the button; a start index of -1
                    // always hides it.
                    vm.setVisible((firstVisiblePosition - startIndex) >= SHOW_FAST_SCROLL_MAX_DIFF && startIndex >= 0)
                }
            }
        }
    }

    /**
     * Read by isToolbarVisible; defaults to false, so the toolbar is hidden unless a caller sets
     * this.
     */
    var showBottomBar: Boolean = false

    override fun isToolbarVisible(): Boolean {
        return showBottomBar
    }

    private fun initView() = with(binding) {
        emptyBinding.btnConfirm.setOnClickListener {
            vm.openCtaOrHome()
        }
        rvRecommends.adapter = dlpAdapter

        (rvRecommends.layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Positions past the end of the list give null and fall into the two-span branch.
            override fun getSpanSize(position: Int) = when (dlpAdapter.currentList.getOrNull(position)) {
                is DLPProductUIModel -> 1
                else -> 2
            }
        }

        rvRecommends.addItemDecoration(ProductItemDecoration())
        rvRecommends.addOnScrollListener(fastScrollToTopListener)

        // The click hides the button before jumping to position 0 without smooth scrolling.
        backToTopView.toggleBackToTopButton(
            visible = vm.visible,
            onClick = {
                vm.setVisible(false)
                rvRecommends.scrollToPosition(0)
            },
        )
    }

    private fun observeEvents() {
        // A non-negative value refreshes only that row, so 3 rebinds row 3; any negative value
        // rebinds the whole list.
        vm.scrollEvent.observe(viewLifecycleOwner, EventObserver { commitResult ->
            commitResult.takeIf { it >= 0 }?.let {
                dlpAdapter.notifyItemChanged(it)
            } ?: dlpAdapter.notifyDataSetChanged()
        })
        vm.getDlpResult().observe(viewLifecycleOwner) { result ->
            with(binding) {
                when (result) {
                    is Result.Loading -> {
                        vSkeleton.isVisible = true
                    }
                    is Result.Success -> {
                        vSkeleton.isVisible = false
                        dlpAdapter.submitList(result.value)
                        // The empty state comes from the view model's product check, not from the
                        // size of the submitted list.
                        llEmpty.isVisible = vm.isProductsEmpty()
                    }
                    is Result.Failure -> {
                        // The retry action only re-fetches the page data; the skeleton is not
                        // changed on failure.
                        showRetryError(R.id.dynamic_landing_page, retryBlock = {
                            vm.fetchPageData()
                        })
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun setBackToTopContentDescription() {
        binding.backToTopView.setContentDesc(DlpContentDescription.PRG_SCROLL_TO_TOP_VIEW.lowerName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDynamicLandingPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and listeners are attached before the observers are registered, so incoming
        // results always have an adapter to fill.
        initView()
        setBackToTopContentDescription()
        observeEvents()
    }

    companion object {
        private const val KEY_TAB_ID = "key_tabId"
        private const val SHOW_FAST_SCROLL_MAX_DIFF = 7

        /**
         * A null tabId is stored as-is and reaches the view model as null.
         */
        fun newInstance(tabId: String?) = DynamicLandingPageFragment().apply {
            arguments = bundleOf(KEY_TAB_ID to tabId)
        }
    }
}
