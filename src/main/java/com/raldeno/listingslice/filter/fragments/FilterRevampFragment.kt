/*
 * Shows the filter screen as a Compose fragment whose view model is built from the navigation
 * arguments and the favourite brands held by an activity-scoped shared view model. The screen gets
 * a callback that pops the navigator, and error messages from the view model are shown as toasts
 * while the view is visible.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.viewmodels.FilterRevampViewModel
import com.raldeno.listingslice.filter.views.FilterScreen
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FilterRevampFragment : BaseComposeFragment() {

    private val navArgs: FilterRevampFragmentArgs by navArgs()

    private val favouriteBrandsViewModel: FavouriteBrandsSharedViewModel by activityViewModel()

    /**
     * The factory runs on first access of filterViewModel, so navArgs and the shared view model
     * are resolved then, not when the fragment is constructed.
     */
    private val filterViewModel: FilterRevampViewModel by viewModel {
        parametersOf(navArgs, favouriteBrandsViewModel.favouriteBrands)
    }

    val hideBottomNav: Boolean = false

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, is cancelled when it stops
            // and restarts on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                filterViewModel.errors.collectLatest {
                    // Each error value is turned into text through localizedString and shown with
                    // the error icon.
                    showToast(localizedString(it), R.drawable.ic_error_alert)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContent { FilterScreen(filterViewModel) { navigator.pop() } }
        // Collection is bound to viewLifecycleOwner, so it ends with the view even if the fragment
        // instance survives.
        observeEvents()
    }
}
