/*
 * Shows the access-tier onboarding screen, filling its images, subtitle and primary button label
 * from AccessOnboardingViewModel once the view exists. Bronze users get a primary button that
 * completes access directly, with the extra start-shop view hidden. Other tiers get a primary
 * button that leads to the dashboard, plus a visible start-shop view that completes access. Both
 * exits pop this screen off the navigator and then call exitOnboarding on the view model.
 */
package com.raldeno.farfetchshop.onboarding

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.automation.PandaContentDescription
import com.raldeno.farfetchshop.databinding.FragmentAccessOnboardingBinding
import com.raldeno.farfetchshop.onboarding.viewmodel.AccessOnboardingViewModel
import com.raldeno.pandakit.content.models.openAccessVideoPage
import com.raldeno.pandakit.navigations.pageName
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class AccessOnboardingFragment : BaseFragment<FragmentAccessOnboardingBinding>() {

    private val accessViewModel: AccessOnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is stored before the root is returned, so the binding.apply block in
        // onViewCreated can read the inflated views.
        val binding = FragmentAccessOnboardingBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            // set personalized assets
            val assetInfo = accessViewModel.assetInfo
            accessTierIcon.setImageResource(assetInfo.backgroundResId)
            accessTextIcon.setImageResource(assetInfo.logoResId)
            accessTextView.setText(accessViewModel.subtitleText)
            primaryButton.apply {
                // The content description follows the click action below: bronze maps to
                // start-shop (completeAccess), any other tier to more-info (navigateToDashboard).
                val contentDesc = if (accessViewModel.isBronze) {
                    PandaContentDescription.BTN_START_SHOP
                } else {
                    PandaContentDescription.BTN_MORE_INFO
                }
                setContentDesc(contentDesc.lowerName)
                setOnClickListener {
                    if (accessViewModel.isBronze) {
                        completeAccess()
                    } else {
                        navigateToDashboard()
                    }
                }
                setText(accessViewModel.actionLabel)
            }

            startShopView.apply {
                setContentDesc(PandaContentDescription.BTN_START_SHOP.lowerName)
                setOnClickListener {
                    completeAccess()
                }
                // Only non-bronze users see this view, since a bronze user's primary button
                // already runs completeAccess.
                isVisible = !accessViewModel.isBronze
            }
            // Shown only for bronze, the case where startShopView is hidden.
            spaceTop.isVisible = accessViewModel.isBronze
        }
    }

    /**
     * Left empty, so this fragment adds no handling of its own for the system back press.
     */
    override fun onSystemBack() {
    }

    // Empty hook for the analytics aspect
    private fun trackAccessEvent() {
    }

    private  fun navigateToDashboard() {
        navigator.pop()
        accessViewModel.exitOnboarding()
        // With content available, the video page opens at the dashboard page name with the view
        // model's video model. Otherwise, the localized dashboard string is parsed as a URI and
        // any query is dropped, so "…/dashboard?a=1" opens as "…/dashboard".
        if (accessViewModel.isContentAvailable()) {
            openAccessVideoPage(
                destination = R.string.page_access_dashboard.pageName,
                accessVideoModel = accessViewModel.getVideoModel(),
            )
        } else {
            Navigator.openUri(
                Uri.parse(localizedString(R.string.page_access_dashboard))
                    .buildUpon()
                    .clearQuery()
                    .build(),
            )
        }
    }

    private fun completeAccess() {
        // Refreshes the benefit and fires the tracking hook while this screen is still on the
        // stack, then pops it and ends onboarding.
        accessViewModel.refreshBenefit()
        trackAccessEvent()
        navigator.pop()
        accessViewModel.exitOnboarding()
    }
}
