/*
 * Shows the referral dashboard screen by wiring its buttons and reacting to view model results. It
 * sets the binding in onCreateView, then onViewCreated sets the title, attaches click handlers,
 * calls resumePendingShare, starts the observers and tags views for automation. The dashboard
 * result and the share event both show a loader for Loading and dismiss it for anything else, then
 * act on Success or Failure. Social share clicks come from a view model shared with the activity
 * and go to a common handler.
 */
package com.raldeno.accountslice.fragments.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.ReferralContentDescription
import com.raldeno.accountslice.databinding.FragmentReferralDashboardBinding
import com.raldeno.accountslice.models.ReferralModel
import com.raldeno.accountslice.viewmodels.ReferralDashboardViewModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.addOnClickListener
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.socialshare.SocialShareViewModel
import com.raldeno.pandakit.utils.handleSocialItemClickEvent
import com.raldeno.pandakit.utils.login
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralDashboardFragment : BaseFragment<FragmentReferralDashboardBinding>() {
    /**
     * Scoped to this fragment through Koin, so the dashboard and share state live as long as the
     * fragment does.
     */
    val viewModel: ReferralDashboardViewModel by viewModel()
    /**
     * Obtained with sharedViewModel, so its click events come from the activity-scoped instance.
     */
    val socialShareViewModel: SocialShareViewModel by sharedViewModel()

    /**
     * Built lazily on first tap, wrapping the terms navigation in throttle with a 300 ms interval
     * on the view model's scope. The terms page gets the localized title and the current referral
     * code.
     */
    val termsAndConditions by lazy {
        throttle<Unit>(coroutineScope = viewModel.viewModelScope, intervalMillis = 300L) {
            trackTermsClick()
            navigator.navigate(
                getPageName(R.string.page_terms_and_conditions),
                TermsAndConditionsFragment.buildParameters(
                    localizedString(R.string.account_referral_dashboard_title_popover_terms),
                    viewModel.getReferralCode()
                )
            )
        }
    }

    fun trackTermsClick() {
        // Empty on purpose: ReferralAspect tracks calls to this method.
    }

    // Kept as a join point for ReferralAspect.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before super.onCreateView runs, and the method returns whatever
        // super returns.
        FragmentReferralDashboardBinding.inflate(inflater, container, false).also { binding = it }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.account_referral_dashboard_title_page))

        binding.btnShare.setOnClickListener { viewModel.onShareClicked() }

        binding.btnRule.setOnClickListener { termsAndConditions(Unit) }

        // Called before observeResult, so it runs before any of the observers below are attached.
        viewModel.resumePendingShare()

        observeResult()

        setContentDescriptions()
    }

    /**
     * Gives the fee texts, both buttons and the rewards link the identifiers listed in
     * ReferralContentDescription.
     */
    fun setContentDescriptions() {
        binding.tvReferrerFee.setContentDesc(ReferralContentDescription.TV_REFERRER_VALUE.getValue())
        binding.tvRefereeFee.setContentDesc(ReferralContentDescription.TV_REFEREE_VALUE.getValue())
        binding.btnShare.setContentDesc(ReferralContentDescription.BTN_SHARE.getValue())
        binding.btnRule.setContentDesc(ReferralContentDescription.BTN_RULES.getValue())
        binding.tvViewRewards.setContentDesc(ReferralContentDescription.TV_VIEW_REWARDS.getValue())
    }

    /**
     * Runs only on a dashboard Success. It makes the container visible again after the observer
     * hid it. The click listener on the rewards group is added again on each success.
     */
    fun initView(it: ReferralModel) {
        binding.clContainer.visibility = View.VISIBLE

        binding.tvDescFee.text = it.refereePromotionValue
        binding.tvReferrerFee.text = it.referrerPromotion
        binding.tvRefereeFee.text = it.refereePromotion

        binding.ivReferral.load(it.dashboardImageUrl)

        binding.groupRewards.addOnClickListener {
            navigator.navigate(R.id.referralRewardsFragment)
        }
    }

    fun observeResult() {
        viewModel.referralDashboard.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Result.Loading -> showLoading(false, it.message)
                else -> dismissLoading(false)
            }
            // Runs on every dashboard emission, so Loading and Failure leave the content hidden.
            // INVISIBLE keeps the layout space, and only initView makes it visible again.
            binding.clContainer.visibility = View.INVISIBLE

            when (it) {
                is Result.Success -> initView(it.value)
                is Result.Failure -> showRetryError(R.id.container) { viewModel.fetchReferralDashboard() }
                else -> Unit
            }
        })

        // A login-required event sends the user to the login flow instead of updating this screen.
        viewModel.loginRequiredEvent.observe(viewLifecycleOwner, EventObserver {
            navigator.login()
        })

        viewModel.shareEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is Result.Loading -> showLoading(false, it.message)
                else -> dismissLoading(false)
            }
            when (it) {
                is Result.Success -> navigator.navigate(
                    getPageName(R.string.page_social_share),
                    mapOf("params" to it.value)
                )
                is Result.Failure -> showMessageBar(it.message)
                else -> Unit
            }
        })

        socialShareViewModel.clickEvent.observe(viewLifecycleOwner, EventObserver {
            // Clicks on social items are passed to the shared handler, not handled here.
            handleSocialItemClickEvent(it)
        })
    }
}
