/*
 * Shows a bottom sheet where a user comments on and rates an order item. A CommentModel is decoded
 * from the JSON navigation argument and passed both to the Koin-built OrderCommentViewModel and to
 * the Compose CommentView. The view model drives the screen through its LiveData outputs: the view
 * status sets the toolbar title, submit results show loading, a toast or success, and confirm
 * events choose the next page. onStop dismisses the toast and loading popover.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.dialog.PopoverLoadingDialog
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.ui.views.Toast
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.databinding.FragmentOrderCommentBinding
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.CommentModel.ViewStatus
import com.raldeno.orderslice.ui.CommentView
import com.raldeno.orderslice.viewmodels.OrderCommentViewModel
import com.raldeno.pandakit.navigations.getPageName
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OrderCommentFragment : BottomSheetDialogFragment(), CustomizeToastDelegate {

    private var binding: FragmentOrderCommentBinding by viewLifecycle()
    private val args: OrderCommentFragmentArgs by navArgs()
    /**
     * Parsed once on first use, so the view model and the Compose content share the same instance;
     * it is null when the argument is absent or the JSON decodes to null.
     */
    private val model: CommentModel? by lazy {
        args.params?.let {
            moshi.adapter(CommentModel::class.java).fromJson(it)
        }
    }
    /**
     * The model is passed to the view model's factory as is, so the view model may receive null.
     */
    val viewModel by viewModel<OrderCommentViewModel> { parametersOf(model) }

    /**
     * Lazy so that requireActivity is only called once the fragment is attached.
     */
    override val toast by lazy { Toast(requireActivity()) }
    private val fullScreenLoading by lazy {
        PopoverLoadingDialog(requireActivity())
    }

    // Intentionally empty: the analytics aspect hooks into this call.
    private fun updateViewStatus(viewStatus: ViewStatus) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOrderCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        dismissToast()
        // Dismissing here keeps the loading popover from staying on screen after the sheet stops
        // being visible.
        fullScreenLoading.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        binding.root.setContentDesc(OrderContentDescription.PAGE_FITTING_FEEDBACK.value)
        with(binding.navToolbar) {
            setTitleContentDes(OrderContentDescription.TV_FITTING_FEEDBACK_POPUP_TITLE.value)
            trailingNavItems =
                listOf(
                    NavToolbar.NavItem(
                        iconDrawable = drawable(R.drawable.ic_close),
                        onClickListener = { this@OrderCommentFragment.navigator.pop() },
                        contentDescription = ContentDescription.IV_CLOSE.lowerName
                    )
                )
        }

        // On every status change the title is rebuilt from getDisplayText before a non-null status
        // is forwarded to updateViewStatus.
        viewModel.viewStatus.observe(viewLifecycleOwner) { viewState ->
            binding.navToolbar.title = viewModel.getDisplayText()
            viewState?.let {
                updateViewStatus(it)
            }
        }
        binding.composeView.setContent {
            // With no model the Compose view gets no content.
            model?.let {
                CommentView(
                    commentModel = it,
                    viewStatus = viewModel.viewStatus.observeAsState(),
                    dimensionItems = viewModel.getDimensionItems(),
                    onDimensionSelected = { dimension, rating ->
                        viewModel.selectDimension(dimension, rating)
                    },
                    onPrimaryClick = viewModel::requestSubmit,
                    onSecondaryClick = viewModel::hideConfirm
                )
            }
        }
        // Loading shows the popover. Success hides it, hands the result back to the caller and
        // marks the status SUCCESS. Failure hides it and shows a toast with the message. Any other
        // result is ignored.
        viewModel.getSubmitResult().observe(viewLifecycleOwner, EventObserver { result ->
            when (result) {
                is Result.Loading -> {
                    fullScreenLoading.showLoadingView()
                }
                is Result.Success -> {
                    fullScreenLoading.dismiss()
                    // Forwards the raw JSON argument string, not a re-encoded model, and sends
                    // nothing when that argument is absent.
                    args.params?.let {
                        sendData(
                            key = "ON_CREATE_ORDER_ITEM_COMMENT_SUCCESS",
                            value = it
                        )
                    }
                    // Writing the status here triggers both the title observer above and the
                    // CommentView, which observes the same LiveData.
                    viewModel.viewStatus.value = ViewStatus.SUCCESS
                }
                is Result.Failure -> {
                    fullScreenLoading.dismiss()
                    showToast(result.message)
                }
                else -> {
                }
            }
        })
        // The boolean chooses the route. True opens the fitting feedback page; false closes this
        // sheet and opens the comment detail page.
        viewModel.getConfirmEvent().observe(viewLifecycleOwner, EventObserver { isSizeFittingCard ->
            if (isSizeFittingCard) {
                navigator.navigateFittingFeedbackPage()
            } else {
                // Popping first means the detail page takes the place of this sheet instead of
                // opening above it.
                navigator.pop()
                model?.let {
                    // The detail page gets a new model that keeps the orderId and itemBrief, uses
                    // VIEW status and has null as its third argument.
                    navigator.navigate(
                        getPageName(R.string.page_order_item_comment_detail),
                        parameter = CommentModel(
                            it.orderId,
                            ViewStatus.VIEW,
                            null,
                            it.itemBrief
                        )
                    )
                }
            }
        })
    }
}
