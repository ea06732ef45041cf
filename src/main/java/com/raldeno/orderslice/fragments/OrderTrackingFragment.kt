/*
 * Shows one shipment's tracking entries in a list. The arguments carry an OrderTrackingParameter,
 * and the view model loads data from its number, address and type. The observed result then shows
 * a loading state, fills the list, or offers a retry. Tapping a logistics entry in the adapter
 * asks the view model for a matching item index and scrolls there. The notice bar marquee shows
 * the parameter's shipping notice only between onResume and onPause.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.adapters.OrderTrackingAdapter
import com.raldeno.orderslice.databinding.FragmentOrderTrackingBinding
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter
import com.raldeno.orderslice.viewmodels.OrderTrackingViewModel
import com.raldeno.pandakit.adapters.NoticeBarAdapter
import com.raldeno.pandakit.ui.view.NoticeBar
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class OrderTrackingFragment : BaseFragment<FragmentOrderTrackingBinding>(), NoticeBarAdapter {

    /**
     * Toolbar visibility comes from the navigation parameter, so calling this parses args and
     * needs arguments attached first.
     */
    override fun isToolbarVisible(): Boolean =
        parameter.showToolbar
    override var offset = 0f

    private val viewModel: OrderTrackingViewModel by viewModel()

    private val adapter = OrderTrackingAdapter(this)

    override val noticeBar: NoticeBar
        get() = binding.nbNoticeBar

    override fun isBottomNavVisible(): Boolean =
        false

    /**
     * Set only in onViewCreated when arguments exist, and read again by the retry callback.
     */
    private lateinit var trackingNumber: String

    private var orderId: String? = ""

    private val args: OrderTrackingFragmentArgs by navArgs()

    /**
     * Lazy, so args are parsed once on first use, after arguments have been attached.
     */
    private val parameter: OrderTrackingParameter by lazy { args.parameter }

    companion object {

        /**
         * Must match the "parameter" key that OrderTrackingFragmentArgs reads, or navArgs parsing
         * fails with a missing-argument error.
         */
        private const val KEY_PARAMETER = "parameter"

        /**
         * Used for pager pages, where no navigation action supplies arguments; navArgs reads this
         * bundle back later.
         */
        fun newInstance(parameter: OrderTrackingParameter): OrderTrackingFragment {
            val bundle = bundleOf(KEY_PARAMETER to parameter)
            val fragment = OrderTrackingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentOrderTrackingBinding.inflate(inflater, container, false)
        adapter.setLogisticsClickListener {
            // A null index means no item matched, and no scroll happens.
            viewModel.findTrackingItemIndex(it)?.let { pos ->
                binding.recyclerView.smoothScrollToPosition(pos)
            }
        }
        binding.recyclerView.adapter = adapter
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setContentDesc(OrderContentDescription.PAGE_ORDER_LOGISTICS.value)
        if (isToolbarVisible()) {
            navToolbar?.setTitleContentDes(OrderContentDescription.TV_ORDER_LOGISTICS_TITLE.value)
            setTitle(localizedString(R.string.order_order_tracking_title))
        }

        // Without arguments nothing is loaded and the list stays empty.
        if (arguments != null) {
            trackingNumber = parameter.number
            // orderId takes the parameter's address; a null is passed to loadData as an empty
            // string.
            orderId = parameter.address
            viewModel.loadData(trackingNumber, orderId ?: "", parameter.type)
        }

        observeResult()
    }

    private fun observeResult() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Loading shows
        // the overlay with its message, and every other state hides it.
        viewModel.getTrackingResult().observe(viewLifecycleOwner) { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            if (result is Result.Success) {
                adapter.submitList(result.value)
            } else if (result is Result.Failure) {
                // Retry repeats the same load with the same number, orderId and type.
                showRetryError(R.id.container) {
                    viewModel.loadData(trackingNumber, orderId ?: "", parameter.type)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        stopMarquee()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume because onPause stops the marquee.
        startMarquee(parameter.shippingNotice)
    }

    fun startMarquee(noticeText: String?) {
        startMarqueeIfNeeded(noticeText)
    }

    fun stopMarquee() {
        stopMarqueeIfNeeded()
    }

}
