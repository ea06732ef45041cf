/*
 * Shows one tab of paged orders. onCreateView copies the tab type from the arguments into the view
 * model before onViewCreated reads it for page tracking, and it also sets up the empty view.
 * onViewCreated attaches a load-state listener and the adapter. onResume starts feeding the view
 * model's paging flow into the adapter. The refresh state drives the loading, retry and empty
 * views, and an append error shows a toast.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.serializable
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.adapters.OrderListAdapter
import com.raldeno.orderslice.databinding.FragmentOrderListPagerBinding
import com.raldeno.orderslice.databinding.ViewEmptyOrderListBinding
import com.raldeno.orderslice.viewmodels.OrderListPagerViewModel
import com.raldeno.pandakit.navigations.OrderListParameter
import com.raldeno.pandakit.utils.login
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderListPagerFragment : BaseFragment<FragmentOrderListPagerBinding>() {
    private val viewModel by viewModel<OrderListPagerViewModel>()
    private val adapter = OrderListAdapter()
    private lateinit var emptyView: ViewEmptyOrderListBinding
    /**
     * Lets onResume skip launching a second collector while one is still running.
     */
    private var pagingJob: Job? = null
    /**
     * Stored so onDestroyView removes the same lambda instance that was added.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun isBottomNavVisible(): Boolean = false

    fun trackPageView(view: View, tabContentDescription: OrderListParameter.Type) {
        // Page view tracking is woven in by OrderListPagerFragmentAspect
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        binding = FragmentOrderListPagerBinding.inflate(inflater, container, false)
        // When the argument is absent, the view model keeps whatever orderListType it already had.
        arguments?.serializable(ORDER_LIST_TYPE, OrderListParameter.Type::class.java)?.let {
            viewModel.orderListType = it
        }

        val baseContainer = binding.viewEmpty
        baseContainer.boxImage.setImageDrawable(drawable(R.drawable.ic_box_grey))
        baseContainer.loginGroup.visibility = viewModel.getLoginHintVisibility()
        baseContainer.loginButton.setOnClickListener { navigator.login() }
        baseContainer.boxImage.setContentDesc(OrderContentDescription.IV_BOX.value)
        baseContainer.emptyListText.setContentDesc(OrderContentDescription.TV_EMPTY_LIST.value)
        emptyView =  baseContainer

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Collects only when a user name is present. The `!= true` test treats a null job like a
        // finished one, so a cancelled or completed collector is started again.
        if (viewModel.hasUserName() && pagingJob?.isActive != true) {
            // Runs in the view's lifecycle scope, so the job dies with the view. flowWithLifecycle
            // pauses collection below STARTED, and collectLatest drops an older submission when
            // new PagingData arrives.
            pagingJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.pagingFlow
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .collectLatest { adapter.submitData(it) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackPageView(view, viewModel.orderListType)

        val recyclerView = binding.recyclerView

        val pagingAdapter = adapter
        // The two when blocks run independently, so a single update can change the screen state
        // and also show an append toast.
        val listener: (CombinedLoadStates) -> Unit = { loadStates ->
            when (loadStates.refresh) {
                is LoadState.Loading -> {
                    // show progress dialog
                    showLoading(false)
                }

                is LoadState.Error -> {
                    // show retry ui
                    dismissLoading(false)
                    showRetryError(R.id.container) { adapter.retry() }
                }

                else -> {
                    // show or hide the empty view depending on the item count
                    dismissLoading(false)
                    // Runs only once refresh is neither loading nor failed, so the item count
                    // reflects a finished load.
                    emptyView.root.visibility = viewModel.getListVisibility(pagingAdapter.itemCount)
                }
            }

            when (val errorState = loadStates.append) {
                is LoadState.Error -> {
                    // Uses the no-internet error's own message if that is the error. Otherwise it
                    // shows the generic message when a network type other than NONE is known, and
                    // a new no-internet message when there is none.
                    val message = when {
                        errorState.error is NoInternetException -> (errorState.error as NoInternetException).message
                        Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                        else -> NoInternetException().message
                    }
                    showToast(message, R.drawable.ic_warning)
                }

                else -> {
                }
            }
        }
        pagingAdapter.addLoadStateListener(listener)
        loadStateListener = listener
        recyclerView.adapter = pagingAdapter
        // The adapter outlives the view: a view rebuilt after back hears no load state until the next
        // change, so it starts from the items the adapter already holds.
        emptyView.root.visibility = viewModel.getListVisibility(pagingAdapter.itemCount)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so removing the listener here stops it from touching the
        // old view's widgets.
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
        super.onDestroyView()
    }

    companion object {
        /**
         * OrderListPagerAdapter writes the tab type under this key, and onCreateView reads it
         * back.
         */
        const val ORDER_LIST_TYPE = "orderListType"
    }
}
