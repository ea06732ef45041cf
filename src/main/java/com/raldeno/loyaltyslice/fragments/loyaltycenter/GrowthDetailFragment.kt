/*
 * Shows a growth detail screen whose content comes from a view model built from the navigation
 * arguments. After the base class sets up the view, the toolbar gets a localized title and a test
 * content description, and then the view model's result is observed. A Loading result shows the
 * loading indicator; a Success result is drawn as a Compose list; a Failure result shows a retry
 * error that fetches again through the same observer.
 */
package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentGrowthDetailBinding
import com.raldeno.loyaltyslice.viewmodels.GrowthDetailViewModel
import com.raldeno.loyaltyslice.views.GrowthDetailView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GrowthDetailFragment :
    BaseFragment<FragmentGrowthDetailBinding>() {

    val args by navArgs<GrowthDetailFragmentArgs>()

    /**
     * Created lazily with the navigation args as its parameter, so the first access (in
     * observeEvents) needs the fragment's arguments to be present.
     */
    val viewModel: GrowthDetailViewModel by viewModel {
        parametersOf(args)
    }

    override fun setupToolbar() {
        setTitle(localizedString(R.string.loyalty_access_landing_card_module_access_update_general_last_month))
        navToolbar?.setTitleContentDes(LoyaltyContentDescription.TV_ACCESS_GROWTH_TITLE.value)
    }

    fun observeEvents() {
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and a
        // recreated view registers a fresh one.
        viewModel.result.observe(
            viewLifecycleOwner,
            Observer {
                // Every result that is not Loading dismisses the indicator, including Success and
                // Failure, before the branch below handles it.
                if (it is Result.Loading) showLoading(false, it.message) else dismissLoading(false)
                when (it) {
                    is Result.Success -> binding.composeView.setContent {
                        GrowthDetailView(list = it.value)
                    }
                    is Result.Failure -> showRetryError(R.id.ff_container) {
                        // Retrying only restarts the fetch; the new result reaches this same
                        // observer.
                        viewModel.fetchSpendLevel()
                    }
                    else -> Unit
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false, leaving attachment to the fragment manager.
        binding = FragmentGrowthDetailBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        observeEvents()
    }
}
