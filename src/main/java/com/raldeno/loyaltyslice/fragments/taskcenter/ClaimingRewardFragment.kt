/*
 * Shows a bottom-sheet overlay for claiming a task center reward, driven by a
 * ClaimingRewardViewModel built from the navigation argument params. After the view is inflated,
 * taps on the user row or the address row ask the view model to open the address book, and the
 * confirm button asks it to confirm. The view model's uiModel fills in the title, cover image,
 * user, address and confirm button state. Its events reveal a success panel with a fade. The claim
 * result is reported to analytics both when the sheet is closed from the toolbar and when it is
 * cancelled.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.content.DialogInterface
import android.os.Bundle
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.views.NavToolbar.NavItem
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.analytics.TaskCenterFragmentAspect
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.FragmentClaimingRewardBinding
import com.raldeno.loyaltyslice.viewmodels.taskcenter.ClaimingRewardViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ClaimingRewardFragment :
    OverlayFragment<FragmentClaimingRewardBinding>(
        OverlayType.BOTTOM_SHEET,
        0.613
    ) {
    /**
     * The factory runs lazily on first access, so args, which is declared below, is read only at
     * that point. The first access happens in onViewCreated, after the fragment has its arguments.
     */
    private val viewModel: ClaimingRewardViewModel by viewModel {
        parametersOf(
            args.params
        )
    }
    private val args: ClaimingRewardFragmentArgs by navArgs()

    // Reports the claim result to the task center analytics.
    private fun trackResult(isSuccess: Boolean, parameter: ClaimingRewardParameter) {
        TaskCenterFragmentAspect.aspectOf().trackRewardClaimResult(isSuccess, parameter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before delegating to super, because onViewCreated and every
        // setup method below read binding.
        binding = FragmentClaimingRewardBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupContentDescription()
        observeEvents()
    }

    private fun setupClickListeners() = binding.run {
        tvUser.setOnClickListener {
            viewModel.openAddressBook()
        }
        tvAddress.setOnClickListener {
            viewModel.openAddressBook()
        }
        btnYes.setOnClickListener {
            viewModel.onConfirmClick()
        }

        // The toolbar may be absent, and then no close item is set. The close item pops the sheet
        // and then reports the view model's current claimed flag.
        navToolbar?.trailingNavItems =
            listOf(
                NavItem(
                    drawable(R.drawable.ic_close),
                    onClickListener = {
                        navigator.pop()
                        trackResult(viewModel.claimed, args.params)
                    },
                    contentDescription = ContentDescription.IV_CLOSE.lowerName
                )
            )
    }

    private fun observeEvents() {
        viewModel.uiModel.observe(viewLifecycleOwner) {
            binding.run {
                tvTitle.text = it.title
                ivCover.load(it.url) {
                    placeholder(R.drawable.bg_fill6)
                }
                tvUser.text = it.displayUser
                tvAddress.text = it.address
                // The address row is hidden whenever the ui model marks the address as not valid,
                // though its text is still set.
                tvAddress.isVisible = it.addressValid
                btnYes.isEnabled = it.addressTipVisible
            }
        }
        // Each event that reaches the EventObserver reveals the success panel, and the event's
        // content is not read.
        viewModel.events.observe(viewLifecycleOwner, EventObserver {
            showSuccessView()
        })
    }

    private fun setupContentDescription() = binding.run {
        setupContentDescription(
            tvUser to GamificationContentDescription.TV_SELECT_ADDRESS,
            btnYes to GamificationContentDescription.BTN_POSITIVE,
            tvSuccessTitle to GamificationContentDescription.TV_CLAIM_SUCCESS_TITLE,
            tvSuccess to GamificationContentDescription.TV_CLAIM_SUCCESS_SUBTITLE
        )
    }

    private fun showSuccessView() {
        val transition: Transition = Fade().apply {
            duration = 250L
        }
        // The delayed transition must begin before the visibility change, so that showing
        // llSuccess is animated as a 250 ms fade instead of appearing at once.
        TransitionManager.beginDelayedTransition(binding.root, transition)
        binding.llSuccess.isVisible = true
    }

    /**
     * Cancelling the overlay, rather than using the close item, reports the claim result here, so
     * both ways out reach analytics.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        trackResult(viewModel.claimed, args.params)
    }

}
