/*
 * Shows a list of feedback items for one order type and is hosted as a child of another fragment.
 * The order type and an optional item id travel from newInstance through the arguments into the
 * list view model. The list is drawn with Compose, while result events from that view model drive
 * the loading overlay, the empty-state layout and a retry error. A view model shared with the
 * parent signals which order type was selected, so only the matching list reloads.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.utils.serializable
import com.raldeno.appservice.order.OrderType
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.FragmentFeedbackListBinding
import com.raldeno.orderslice.ui.FeedingFeedbackList
import com.raldeno.orderslice.viewmodels.FittingFeedbackListViewModel
import com.raldeno.orderslice.viewmodels.FittingFeedbackViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeedbackListFragment : BaseFragment<FragmentFeedbackListBinding>() {

    companion object {

        private const val KEY_ORDER_TYPE = "order_type"

        private const val KEY_ITEM_ID = "item_id"

        /**
         * Puts the order type and a nullable item id into the arguments, which the view model
         * delegate reads back later.
         */
        fun newInstance(
            orderType: OrderType,
            itemId: String?,
        ): FeedbackListFragment {
            return FeedbackListFragment().apply {
                arguments = bundleOf(
                    KEY_ORDER_TYPE to orderType,
                    KEY_ITEM_ID to itemId,
                )
            }
        }
    }

    /**
     * Created on first access; if the arguments or the order type are missing it falls back to
     * WAITING_COMMENT, and the item id may be null.
     */
    internal val feedbackListViewModel: FittingFeedbackListViewModel by viewModel {
        parametersOf(
            arguments?.serializable(KEY_ORDER_TYPE, OrderType::class.java) ?: OrderType.WAITING_COMMENT,
            arguments?.serializable(KEY_ITEM_ID, String::class.java),
        )
    }

    // Shared with the parent fragment, resolved in the parent's scope
    private val parentFeedbackViewModel: FittingFeedbackViewModel by lazy {
        // requireParentFragment throws when this fragment is not nested in a parent fragment, so
        // it must always be added as a child.
        requireParentFragment().getViewModel<FittingFeedbackViewModel>()
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before the base onCreateView runs, and that call supplies the
        // returned view.
        FragmentFeedbackListBinding.inflate(inflater, container, false).also {
            binding = it
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.emptyOrderList) {
            boxImage.setImageDrawable(drawable(R.drawable.ic_box_grey))
            // The shared empty layout has a login group that this list never needs.
            loginGroup.visibility = View.GONE
            emptyListText.setText(feedbackListViewModel.emptyText)

            setupContentDescription(
                boxImage to OrderContentDescription.IV_BOX,
                emptyListText to OrderContentDescription.TV_EMPTY_LIST,
            )
        }
        binding.composeView.setContent {
            FeedingFeedbackList(feedbackListViewModel) {
                feedbackListViewModel.openItemComment(it)
            }
        }
        setupContentDescription(binding.root to feedbackListViewModel.contentDescription)
        observeResult()
    }

    private fun observeResult() {
        with(feedbackListViewModel) {
            resultLiveData.observe(
                viewLifecycleOwner,
                EventObserver { result ->
                    when (result) {
                        is Result.Loading -> {
                            // Every result passes through this first when: Loading shows the
                            // overlay and any other result dismisses it.
                            showLoading(false, msg = result.message)
                        }
                        else -> {
                            dismissLoading(false)
                        }
                    }
                    when (result) {
                        is Result.Success -> {
                            // A successful value of true makes the empty layout visible and false
                            // hides it.
                            binding.emptyOrderList.root.visibility =
                                if (result.value) View.VISIBLE else View.GONE
                        }
                        is Result.Failure -> {
                            // On retry the message bar is cleared and the list is reloaded.
                            showRetryError(R.id.container) {
                                resetAndRefresh()
                            }
                        }
                        else -> {} // no-op
                    }
                }
            )
            messageLiveData.observe(viewLifecycleOwner, EventObserver {
                showMessageBar(warnText = it)
            })
        }

        with(parentFeedbackViewModel) {
            orderTypeLiveData.observe(viewLifecycleOwner) {
                // The refresh runs only for an unhandled event carrying this list's order type.
                // For example, if the parent emits WAITING_COMMENT, only the WAITING_COMMENT list
                // refreshes and marks the event consumed. Lists for other types leave the event
                // untouched, and a redelivered value after re-observing is skipped once it has
                // been handled.
                if (!it.handled && it.peekContent() == feedbackListViewModel.orderType) {
                    resetAndRefresh()
                    it.getContentIfNotHandled()
                }
            }
        }
    }

    private fun resetAndRefresh() {
        // Clears any earlier warning before reloading, so a stale message does not stay on screen.
        hideMessageBar()
        feedbackListViewModel.refresh()
    }
}
