/*
 * Shows one coupon-center tab: the coupons of a single CouponType, read from a
 * CouponCenterViewModel that is shared through the parent fragment. Observers for load results,
 * scroll-to-top events and, for PACKAGE only, claim results attach in onResume and detach in
 * onPause. As a result, only a resumed tab reacts to them. Load results switch between the loading
 * dialog, the list, the empty container and the retry error page. Scrolling reports the last
 * visible position so the view model can load more.
 */
package com.raldeno.loyaltyslice.fragments.couponcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.serializable
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.CouponListAdapter
import com.raldeno.loyaltyslice.adapters.CouponType
import com.raldeno.loyaltyslice.adapters.emptyDes
import com.raldeno.loyaltyslice.adapters.pageContentDescription
import com.raldeno.loyaltyslice.automation.CouponCenterContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentCouponListBinding
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import org.koin.androidx.viewmodel.ext.android.getViewModel

@InAppMessagePage
internal class CouponListFragment : BaseFragment<FragmentCouponListBinding>() {
    /**
     * Taken from the parent fragment so every tab shares one view model instance;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val viewModel by lazy {
        requireParentFragment().getViewModel<CouponCenterViewModel>()
    }
    private val adapter by lazy {
        CouponListAdapter(viewModel)
    }
    /**
     * With no arguments or no stored type, the tab falls back to PROMOTION.
     */
    private val couponType by lazy {
        arguments?.serializable(KEY_COUPON_TYPE, CouponType::class.java)
            ?: CouponType.PROMOTION
    }
    /**
     * The loading dialog shows only for Loading and is dismissed for every other result before the
     * result is handled.
     */
    private val loadingObserver = Observer<Result<Boolean>> { result ->
        if (result is Result.Loading) {
            showLoading(false, result.message)
        } else {
            dismissLoading(false)
        }
        when (result) {
            is Result.Loading -> refreshUI(isLoading = true)
            is Result.Success<Boolean> -> {
                // A Success value of true clears the adapter's saved states before the new list is
                // submitted; false keeps them.
                result.value.takeIf { it }?.let { adapter.clearSavedStates() }
                submitCoupons()
                // For example, an empty item list gives isEmpty true, so the empty container shows
                // and the list is hidden.
                refreshUI(false, visibleCoupons.isEmpty())
            }

            is Result.Failure -> {
                // The failure message is parsed as a Boolean: "true" (any letter case) shows the
                // retry error page, while any other message just resubmits the current items.
                result.message.toBoolean().takeIf { it }?.let { showErrorPage() } ?: submitCoupons()
            }
        }
    }

    private val scrollObserver = EventObserver<Unit> {
        binding.rvCouponCenterCoupons.scrollToPosition(0)
    }

    /**
     * Registered only for PACKAGE tabs; a successful claim shows a tip and removes the claimed
     * row.
     */
    private val claimObserver = EventObserver<Result<Int?>> { result ->
        if (result is Result.Loading) {
            showLoading(false, result.message)
        } else {
            dismissLoading(false)
        }
        when (result) {
            is Result.Success -> {
                showToast(localizedString(R.string.loyalty_coupon_center_claimsuccess_tip))
                // The success value is the adapter position to remove; null skips the removal
                // notice.
                result.value?.let {
                    adapter.notifyItemRemoved(it)
                }
            }

            is Result.Failure -> {
                showToast(result.message)
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Read from the view model on every access, so it always reflects the latest items for this
     * type.
     */
    private val visibleCoupons: List<BottomSheetUIModel> get() = viewModel.getItems(couponType)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentBinding = FragmentCouponListBinding.inflate(inflater, container, false)
        binding = fragmentBinding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // The same observer instances are removed in onPause, so the registrations pair up and no
        // duplicates build up across resumes.
        viewModel.getRefreshEvent(couponType).observe(viewLifecycleOwner, scrollObserver)
        viewModel.getResultLiveData(couponType).observe(viewLifecycleOwner, loadingObserver)
        when (couponType) {
            CouponType.PACKAGE -> {
                viewModel.claimResult.observe(viewLifecycleOwner, claimObserver)
            }

            else -> {}
        }
        // Called after the observers are attached, so results from the reload reach this tab.
        viewModel.reloadPendingTypes()
    }

    override fun onPause() {
        super.onPause()
        viewModel.getRefreshEvent(couponType).removeObserver(scrollObserver)
        viewModel.getResultLiveData(couponType).removeObserver(loadingObserver)
        when (couponType) {
            CouponType.PACKAGE -> {
                viewModel.claimResult.removeObserver(claimObserver)
            }

            else -> {}
        }
    }

    /**
     * isLoading true hides both views; with isLoading false, an empty list shows the empty
     * container and a non-empty list shows the list. Any retry error is cleared in every case.
     */
    private fun refreshUI(isLoading: Boolean = false, isEmpty: Boolean = true) {
        binding.rvCouponCenterCoupons.visibility = if (isLoading or isEmpty) View.GONE else View.VISIBLE
        binding.clEmptyContainer.visibility = if (isLoading or !isEmpty) View.GONE else View.VISIBLE
        dismissRetryError()
    }

    private fun submitCoupons() {
        adapter.submitList(visibleCoupons)
        // Forces a full rebind after the submit, so rows redraw even when the submitted list
        // matches the previous one.
        adapter.notifyDataSetChanged()
    }

    private fun setupViews() {
        binding.rvCouponCenterCoupons.apply {
            adapter = this@CouponListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    (layoutManager as? LinearLayoutManager)?.let {
                        // Sent on every scroll event; the view model decides from the last visible
                        // position whether to load more.
                        viewModel.loadMoreIfAtEnd(couponType, it.findLastVisibleItemPosition())
                    }
                }
            })
        }
        binding.tvEmptyTitle.text = couponType.emptyDes
        // The history button is shown only when the view model reports an active tab.
        binding.composeHistory.isVisible = viewModel.isActiveTab
        binding.composeHistory.setContent {
            TextButton(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(54.dp)
                    .semantics {
                        contentDescription =
                            CouponCenterContentDescription.TV_SHOW_USED_COUPONS.value
                    },
                shape = RectangleShape,
                onClick = {
                    viewModel.handleToCouponHistory()
                }
            ) { Text(localizedString(R.string.loyalty_mycoupon_viewhistory_link_text)) }
        }
        // Assigns automation content descriptions to the page root and the empty title.
        setupContentDescription(
            binding.root to couponType.pageContentDescription,
            binding.tvEmptyTitle to CouponCenterContentDescription.TV_EMPTY_PAGE_TITLE
        )
    }

    private fun showErrorPage() {
        // The retry action refetches the coupons of this tab's type.
        showRetryError(R.id.cl_error_container) {
            viewModel.fetchMyCoupons(couponType)
        }
    }

    override fun isToolbarVisible(): Boolean = false

    companion object {
        private const val KEY_COUPON_TYPE = "key_coupon_type"

        /**
         * The type is stored in the arguments so the fragment can read it back after the system
         * recreates it.
         */
        fun newInstance(type: CouponType) = CouponListFragment().apply {
            arguments = bundleOf(KEY_COUPON_TYPE to type)
        }
    }
}
