/*
 * Shows a reward's detail screen: the fragment reads its navigation arguments, hands them to a
 * Koin-built view model, and observes that view model's LiveData once the view exists. Each load
 * result first sets the loading indicator, then either renders the Compose view or shows a retry
 * error that reloads. Birthday results and toast events come as one-off events that can show a
 * message. Impression state flows back from the Compose view into the view model, which is asked
 * to track it on every resume.
 */
package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.utils.showToast
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.FragmentRewardDetailBinding
import com.raldeno.loyaltyslice.viewmodels.RewardDetailViewModel
import com.raldeno.loyaltyslice.views.rewarddetail.RewardDetailView
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@InAppMessagePage
class RewardDetailFragment : BaseFragment<FragmentRewardDetailBinding>() {
    val args: RewardDetailFragmentArgs by navArgs()
    /**
     * The navigation arguments are passed as a Koin parameter, so the view model is built from
     * them on first access.
     */
    val viewModel: RewardDetailViewModel by viewModel {
        parametersOf(args)
    }
    val containerId = View.generateViewId()

    fun observeEvents() {
        // Observers are tied to viewLifecycleOwner so they stop when the view is destroyed, which
        // is why this runs from onViewCreated.
        viewModel.uiModelsResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> showLoading(false, result.message)
                else -> dismissLoading(false)
            }

            // The indicator is handled first for every result, so both Success and Failure dismiss
            // it before rendering.
            when (result) {
                is Result.Success -> {
                    setTitle(viewModel.rewardCode)
                    // Each Success replaces the whole Compose content with the new value.
                    binding.composeView.setContent {
                        RewardDetailView(result.value, viewModel, containerId, impressionCallback = { impressed ->
                            viewModel.impressed = impressed
                        })
                    }
                }
                is Result.Failure -> {
                    showRetryError(R.id.container) {
                        // The retry only reloads; its result comes back through this same
                        // observer.
                        viewModel.loadRewardDetail()
                    }
                }
                else -> Unit
            }
        }
        viewModel.toastEvent.observe(viewLifecycleOwner, EventObserver { message ->
            requireContext().showToast(message)
        })

        viewModel.birthdayResult.observe(viewLifecycleOwner, EventObserver { result ->
            when (result) {
                is Result.Loading -> showLoading(false, result.message)
                else -> dismissLoading(false)
            }

            if (result is Result.Failure) {
                showToast(result.message)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRewardDetailBinding.inflate(inflater, container, false)
        // Binding is assigned before the base call, whose return value becomes this fragment's
        // view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; the view model decides whether tracking
        // happens.
        viewModel.trackImpressionIfNeeded()
    }

    // Overridden so the analytics aspect can hook into this fragment's creation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvents()
    }
}
