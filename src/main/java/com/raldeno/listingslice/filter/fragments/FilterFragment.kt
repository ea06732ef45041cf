/*
 * Shows the listing filter screen: a RecyclerView filled from the view model's UI models, plus a
 * Compose toolbar and a Compose bottom bar whose buttons reset or apply the filter. The view model
 * is built from the navigation arguments and emits one-shot actions, which the fragment turns into
 * navigation or an error toast. While the fragment is resumed, a global layout listener tracks the
 * visible window height to detect the soft keyboard closing, then clears focus from the focused
 * text field.
 */
package com.raldeno.listingslice.filter.fragments

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R
import com.raldeno.listingslice.commons.HideKeyboardRecyclerScrollListener
import com.raldeno.listingslice.databinding.FragmentFilterBinding
import com.raldeno.listingslice.filter.adapters.FilterItemAdapter
import com.raldeno.listingslice.filter.viewmodels.FilterAction
import com.raldeno.listingslice.filter.viewmodels.FilterViewModel
import com.raldeno.listingslice.filter.views.BottomBar
import com.raldeno.listingslice.filter.views.FilterNavBar
import com.raldeno.pandakit.analytics.ParentIdRecorder
import com.raldeno.pandakit.navigations.ParentIdParameterized
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class FilterFragment : BaseFragment<FragmentFilterBinding>(), ParentIdRecorder {

    private var backHandled = false
    private val navArgs: FilterFragmentArgs by navArgs()
    /**
     * Koin passes the navigation arguments in as a parameter, so the view model can only be
     * created once the fragment's arguments are available.
     */
    private val viewModel: FilterViewModel by viewModel {
        parametersOf(navArgs)
    }
    /**
     * Keyboard height from the previous layout pass; it starts at 0, so the first pass can never
     * count as the keyboard closing.
     */
    private var lastKeyboardHeight = 0

    // Clears the focus of the focused text field once the keyboard has been hidden
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rootView = binding.root
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val rootViewHeight = rootView.rootView.height

        // This is the root height minus the visible frame. With a 2000 px root, a 1200 px frame
        // gives 800 (keyboard open); a later 1950 px frame gives 50, and since the last value of
        // 800 is at least 500, focus is cleared.
        val keypadHeight = rootViewHeight - (rect.bottom - rect.top)
        // Heights at or below this count as the keyboard being closed.
        val keyboardThreshold = 500
        if (keypadHeight <= keyboardThreshold &&
            keyboardThreshold <= lastKeyboardHeight
        ) {
            (rootView.context as? Activity)?.currentFocus?.let {
                (it as? EditText)?.clearFocus()
            }
        }

        // Saved after the check, so the next pass compares against this one.
        lastKeyboardHeight = keypadHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the returned view comes from the base
        // implementation.
        binding = FragmentFilterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // The listener is removed here and added in onResume, so it is registered only while the
        // fragment is resumed and is never added twice.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            rvFilter.run {
                val adapter = FilterItemAdapter()
                subscribeUIModels(adapter)
                this.adapter = adapter
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                addItemDecoration(FilterItemDecoration())
                // The lambda gives the scroll listener the current activity each time it runs,
                // rather than a stored reference.
                addOnScrollListener(HideKeyboardRecyclerScrollListener { activity })
            }
            composeToolbar.setContent {
                FilterNavBar(closeAction = this@FilterFragment::onNavigateBack)
            }
            composeBottomBar.setContent {
                BottomBar(
                    uiState = viewModel.bottomBarState,
                    secondaryAction = viewModel::applyDefaultFilter,
                    primaryAction = viewModel::onListingUpdateSearchFilter
                )
            }
        }
        observeResults()
    }

    private fun observeResults() {
        viewModel.actions.observe(
            viewLifecycleOwner,
            EventObserver { action ->
                when (action) {
                    is FilterAction.PopAction -> {
                        navigator.pop()
                    }

                    is FilterAction.ShowToast -> {
                        // The toast is posted to the view's message queue and is skipped if the
                        // fragment has navigated back before it runs.
                        binding.root.post {
                            if (isNavigatedBack) return@post
                            val icon = R.drawable.ic_error_alert
                            showToast(action.textId.localizedString(), icon)
                        }
                    }

                    is FilterAction.NavigateWithDirections -> {
                        navigator.navigate(action.navDirections)
                    }
                }
            }
        )
    }

    private fun subscribeUIModels(adapter: FilterItemAdapter) {
        viewModel.uiModels.observe(viewLifecycleOwner, {
            // Each list emitted while the view is alive replaces the adapter's contents.
            adapter.submitList(it)
        })
    }

    /**
     * Returns backHandled, which starts as false.
     */
    override fun isToolbarVisible(): Boolean = backHandled

    /**
     * Lazy, so the view model's parameters are read on first access rather than at construction.
     */
    override val parentIdParameterized: ParentIdParameterized? by lazy {
        viewModel.parameters
    }

    inner class FilterItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Header items get extra top spacing, except a header at adapter position 0, which
            // stays flush with the top of the list.
            if (view.tag == "header" && parent.getChildAdapterPosition(view) != 0) {
                outRect.top = resources.getDimensionPixelSize(R.dimen.spacing_M)
            }
        }
    }
}

private const val SOFT_INPUT_THRESHOLD_HEIGHT = 500
