/*
 * Shows an order feedback form as a non-cancelable Compose bottom sheet, with its parameter parsed
 * from a JSON navigation argument and passed to the view model. When the view is created, it may
 * send a true "NPS_DISMISS" value, which a successful submit later replaces with false. Window
 * insets resize the sheet as the keyboard opens and closes. The view model's submit result drives
 * loading, error toasts and, on success, a delayed pop from the navigator.
 */
package com.raldeno.orderslice.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.fragments.showGlobalToast
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.OrderNpsParameter
import com.raldeno.orderslice.ui.OrderNpsView
import com.raldeno.orderslice.viewmodels.OrderNpsViewModel
import com.raldeno.pandakit.feedback.Type
import com.raldeno.pandakit.feedback.isQuestionSheetOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.roundToInt

class OrderNpsFragment : BaseBottomSheetDialogFragment(screenHeightPercent = 0.8) {

    private val navArgs by navArgs<OrderNpsFragmentArgs>()
    /**
     * Lazy, so the JSON is parsed on first use only; fromJson can return null, so the parameter is
     * nullable.
     */
    private val parameter by lazy { moshi.adapter(OrderNpsParameter::class.java).fromJson(navArgs.params) }
    val viewModel: OrderNpsViewModel by viewModel {
        parametersOf(parameter)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        // With this false, back presses and touches outside the sheet do not dismiss the dialog.
        isCancelable = false

        composeView.configureWindow()

        // If uiState is null, setContent is never called and the sheet shows no content.
        viewModel.uiState?.let {
            composeView.setContent {
                OrderNpsView(
                    uiState = it,
                    onSubmit = { viewModel.submitFeedback() },
                    onCancel = { analytics_onDismiss(true) },
                    hideKeyboard = {
                        val inputMethodManager =
                            composeView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        inputMethodManager?.hideSoftInputFromWindow(composeView.windowToken, 0)
                    }
                )
            }
        }

        return composeView
    }

    /**
     * The body is empty; per its comment, calls are tracked elsewhere, with isCancel true from the
     * cancel action and false after a successful submit.
     */
    private fun analytics_onDismiss(isCancel: Boolean = false){
        // Tracked by OrderNpsFragmentAspect
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is false when the parameter or its feedback is null, so true is sent only for an
        // order NPS question sheet.
        val isNpsQuestionSheet = parameter?.feedback?.let { it.isQuestionSheetOf(Type.ORDER_NPS) } == true
        // The flag is sent before any submit; unless a submit succeeds and sends false, true stays
        // the last value under this key.
        if (isNpsQuestionSheet) sendData(true, key = "NPS_DISMISS")
        observeResult()
    }

    private fun ComposeView.configureWindow() {
        dialog?.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
                val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                var imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                if (isKeyboardVisible) {
                    // The navigation bar inset is subtracted only while the keyboard is visible;
                    // for example, an ime inset of 900 and a nav bar of 48 leave 852.
                    imeHeight -= navBarHeight
                }

                // Shrink the sheet and its content by the keyboard height
                dialog?.run {
                    findViewById<FrameLayout>(R.id.design_bottom_sheet)?.run {
                        // For example, 80% of the screen at 1600 minus an imeHeight of 852 gives
                        // 748; with an ime inset of 0 the full 1600 is restored.
                        val h = screenHeight(0.8).roundToInt() - imeHeight
                        // Both the sheet frame and the ComposeView get the same height, so the
                        // content matches the resized sheet.
                        listOf(this, this@configureWindow).forEach {
                            it.layoutParams = it.layoutParams.apply {
                                height = h
                            }
                        }
                    }
                }

                // This runs on every insets dispatch, mirroring keyboard visibility into
                // isSubmitting.
                viewModel.isSubmitting.value = isKeyboardVisible
                // Returning the insets unchanged leaves them for the decor view to apply.
                insets
            }
        }
    }

    private fun observeResult() {
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.submitResult.observe(viewLifecycleOwner, EventObserver { submitResult ->
            when (submitResult) {
                is Result.Loading -> showLoading()
                is Result.Success -> onSubmitSuccess()
                is Result.Failure -> {
                    dismissLoading()
                    showGlobalToast(submitResult.message)
                }
            }
        })
    }

    private fun onSubmitSuccess() {
        sendData(false, key = "NPS_DISMISS") // Remove Dismiss if Submit Success

        dismissLoading()
        showGlobalToast(
            localizedString(R.string.pandakit_nps_submit_success),
            R.drawable.ic_loading_success
        )

        // The view lifecycle scope cancels the two-second wait, and so skips the pop, if the view
        // is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2000)
            navigator.pop()
            analytics_onDismiss()
        }
    }

}

/**
 * This holds the same string as the literal key passed to sendData above.
 */
const val NPS_DISMISS = "NPS_DISMISS"
