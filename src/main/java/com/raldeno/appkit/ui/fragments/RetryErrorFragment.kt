package com.raldeno.appkit.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.raldeno.appkit.R
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.databinding.FragmentRetryErrorBinding
import com.raldeno.appkit.ui.utils.localizedString

/**
 * Shows an error message with a retry button. The texts and the bottom-nav flag are kept in
 * arguments, while retryBlock is held only on this instance.
 */
class RetryErrorFragment : BaseFragment<FragmentRetryErrorBinding>() {

    private var retryBlock: (() -> Unit)? = null
    private var shouldShowBottomNavi: Boolean = false

    private fun setAccessibilityDescriptions() = with(binding) {
        with(tvErrorMessage) {
            setContentDesc(ContentDescription.TV_ERROR_GENERAL.lowerName)
        }
        with(btnRetry) {
            setContentDesc(ContentDescription.BTN_RETRY.lowerName)
        }
    }

    private fun setShouldShowBottomNavi(shouldShowBottomNavi: Boolean) {
        this.shouldShowBottomNavi = shouldShowBottomNavi
    }

    /**
     * Helper function to display the Retry Error Fragment.
     *
     * @param [errorMessage] String? The Text that should be displayed under the error icon.
     * @param [retryBtnText] String? The Text that should be displayed as the Retry Button Title.
     * @param [retryBlock] Function0<Unit>? The Block Function that should be executed if the Retry Button was clicked.
     */
    @Deprecated("")
    fun show(
        @IdRes containerViewId: Int,
        manager: FragmentManager,
        errorMessage: String? =
            appConfig.context.getString(R.string.appkit_error_retry),
        retryBtnText: String? =
            appConfig.context.getString(R.string.appkit_retry),
        retryBlock: (() -> Unit)? = null
    ) {
        // This transaction is started before dismiss(), which commits its own removal, so the add
        // below goes through a separate commit.
        val transaction = manager.beginTransaction()

        arguments = Bundle().apply {
            putString(ERROR_MSG, errorMessage)
            putString(RETRY_BTN_TEXT, retryBtnText)
        }

        this.retryBlock = retryBlock

        // dismiss() runs first so that, if this instance was showing, its removal is flushed and
        // isAdded turns false, letting it be added again with the new texts.
        val fragment = manager.findFragmentByTag(TAG)
        if (fragment != null) {
            (fragment as? RetryErrorFragment)?.dismiss()
        }
        // Adding a fragment that is already added throws, so the add is skipped while isAdded is
        // still true. The add runs at once, so a second show() in the same turn finds it added.
        if (!isAdded) {
            transaction.add(containerViewId, this, TAG)
            transaction.commitNow()
        }
    }

    /**
     * Helper function to display the Retry Error Fragment.
     *
     * @param [errorMessage] String? The Text that should be displayed under the error icon.
     * @param [retryBtnText] String? The Text that should be displayed as the Retry Button Title.
     * @param [retryBlock] Function0<Unit>? The Block Function that should be executed if the Retry Button was clicked.
     */
    fun show(
        @IdRes containerViewId: Int,
        manager: FragmentManager,
        errorMessage: String? =
            localizedString(R.string.appkit_error_retry),
        retryBtnText: String? =
            localizedString(R.string.appkit_retry),
        shouldShowBottomNavi: Boolean,
        retryBlock: (() -> Unit)? = null
    ) {
        val transaction = manager.beginTransaction()

        arguments = Bundle().apply {
            putString(ERROR_MSG, errorMessage)
            putString(RETRY_BTN_TEXT, retryBtnText)
            // Stored so onViewCreated can restore it. The deprecated overload never writes this
            // key, so its getBoolean default of false applies.
            putBoolean(SHOULD_SHOW_BOTTOM_NAVI, shouldShowBottomNavi)
        }

        this.retryBlock = retryBlock

        val fragment = manager.findFragmentByTag(TAG)
        if (fragment != null) {
            (fragment as? RetryErrorFragment)?.dismiss()
        }
        if (!isAdded) {
            transaction.add(containerViewId, this, TAG)
            transaction.commitNow()
        }
    }

    /**
     * Stays false until onViewCreated has read the arguments.
     */
    override fun isBottomNavVisible(): Boolean {
        return shouldShowBottomNavi
    }

    /**
     * Helper function to dismiss the retry screen.
     */
    fun dismiss() {
        if (isAdded) {
            parentFragmentManager.findFragmentByTag(TAG)
                ?.let {
                    it.parentFragmentManager
                        .beginTransaction()
                        .remove(it)
                        .commit()
                    // Runs the removal right away instead of later, so isAdded is already false
                    // when dismiss() returns.
                    it.parentFragmentManager
                        .executePendingTransactions()
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRetryErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            binding.tvErrorMessage.text = it.getString(ERROR_MSG)
            binding.btnRetry.text = it.getString(RETRY_BTN_TEXT)
            setShouldShowBottomNavi(
                it.getBoolean(SHOULD_SHOW_BOTTOM_NAVI, false)
            )
        }
        // The screen is removed before the callback runs, so retryBlock can call show() again and
        // add it back.
        binding.btnRetry.setOnClickListener {
            dismiss()
            retryBlock?.invoke()
        }

        setAccessibilityDescriptions()

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private val TAG = RetryErrorFragment::class.java.simpleName
        private const val ERROR_MSG = "errorMessage"
        private const val RETRY_BTN_TEXT = "retryBtnText"
        private const val SHOULD_SHOW_BOTTOM_NAVI = "shouldShowBottomNavi"
    }
}
