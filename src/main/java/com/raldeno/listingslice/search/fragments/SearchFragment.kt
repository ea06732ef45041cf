/*
 * Hosts the search screen as Compose content and turns one-shot actions from SearchViewModel into
 * messages, toasts, navigation, keyboard hiding and loading overlays. The view model is created
 * through Koin with this fragment's navigation arguments, so those arguments must be present when
 * it is first accessed. Each start bumps the history version, and each new view subscribes to view
 * actions before setting its content.
 */
package com.raldeno.listingslice.search.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R
import com.raldeno.listingslice.search.compose.SearchScreen
import com.raldeno.listingslice.search.models.SearchViewActionModel
import com.raldeno.listingslice.search.models.navigate
import com.raldeno.listingslice.search.viewmodels.SearchViewModel
import com.raldeno.pandakit.automation.PandaKitContentDescription
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SearchFragment : BaseComposeFragment() {

    private val navArgs by navArgs<SearchFragmentArgs>()

    /**
     * Arguments are read lazily and passed only when the view model is first created for this
     * fragment; a retained instance keeps the arguments it started with.
     */
    val viewModel: SearchViewModel by viewModel { parametersOf(navArgs) }

    override fun isToolbarVisible(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from a screen pushed on top, not only the first
        // display.
        viewModel.bumpHistoryVersion()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tags the root view with the search page content description for automated UI tests.
        binding.root.setContentDesc(PandaKitContentDescription.PAGE_SEARCH.value)
        // Observing with viewLifecycleOwner ties the subscription to this view, so it ends when
        // the view is destroyed and a recreated view subscribes again.
        subscribeResult()
        setContent {
            ImpressionRootNode(Modifier.fillMaxSize()) {
                SearchScreen(
                    backClickListener = { onNavigateBack() },
                    trailingIconClickListener = { onTrailingIconClick() }
                )
            }
        }
    }

    private fun subscribeResult() {
        viewModel.viewActions.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is SearchViewActionModel.ShowErrorMessage -> showMessageBar(
                    warnText = localizedString(it.errorMessage)
                )
                is SearchViewActionModel.ShowToast -> showToast(it.message)
                is SearchViewActionModel.HandleNavigation -> onNavigateTo(it)
                is SearchViewActionModel.SearchText -> viewModel.dispatchViewAction(it)
                is SearchViewActionModel.HideSoftKeyboard -> setKeyboardVisible(false)
                is SearchViewActionModel.FullscreenLoading -> showLoading(true)
                is SearchViewActionModel.RemoveScreenLoading -> dismissLoading(true)
            }
        })
    }

    private fun onNavigateTo(viewAction: SearchViewActionModel.HandleNavigation) {
        // Typing state and search text are read from the view model when the action arrives, not
        // when it was created.
        navigator.navigate(
            viewAction,
            hasUserTyped = viewModel.hasTypedText(),
            searchText = viewModel.searchText.value
        )
    }

    private fun onTrailingIconClick() {
        // Returns to an existing visual search entry while keeping it on the stack, and opens a
        // new one only if that pop reports failure.
        if (!navigator.pop(R.id.visualSearchFragment, inclusive = false)) {
            navigator.navigate(R.id.action_searchFragment_to_visualSearchFragment)
        }
    }
}
