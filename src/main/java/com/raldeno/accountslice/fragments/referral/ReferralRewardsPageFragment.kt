/*
 * Shows one page of referral promo codes, chosen by a PromoCodeType read from the fragment
 * arguments, using a ReferralRewardsViewModel shared with the hosting activity. The code list for
 * that type is observed only between onResume and onPause. Each emission switches between the list
 * group and an empty-state layout and hands the list to the adapter. Toast events from the view
 * model open the terms and conditions page. The invite button and the dashboard text both navigate
 * to the referral dashboard.
 */
package com.raldeno.accountslice.fragments.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.PromoCodeType
import com.raldeno.accountslice.adapters.ReferralPromoCodeAdapter
import com.raldeno.accountslice.databinding.FragmentReferralRewardsPageBinding
import com.raldeno.accountslice.models.ReferralPromoCodeUIModel
import com.raldeno.accountslice.viewmodels.ReferralRewardsViewModel
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.serializable
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.inappmessage.InAppMessagePage
import com.raldeno.pandakit.navigations.getPageName
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@InAppMessagePage
class ReferralRewardsPageFragment : BaseFragment<FragmentReferralRewardsPageBinding>() {

    companion object {
        private const val KEY_PROMO_CODE_TYPE = "key_promo_code_type"

        /**
         * Create new instance of referral rewards page
         *
         * @param type type of promo code
         */
        fun newInstance(type: PromoCodeType): ReferralRewardsPageFragment {
            // The type is stored in the arguments bundle so that it survives fragment recreation,
            // and the lazy type property reads it back.
            return ReferralRewardsPageFragment().apply {
                arguments = bundleOf(
                    KEY_PROMO_CODE_TYPE to type
                )
            }
        }
    }

    override fun isToolbarVisible(): Boolean = false

    private val viewModel by sharedViewModel<ReferralRewardsViewModel>()

    private val adapter by lazy { ReferralPromoCodeAdapter(viewModel) }

    private val type: PromoCodeType by lazy {
        // If there are no arguments or the key is absent, the page falls back to AVAILABLE codes.
        arguments?.serializable(KEY_PROMO_CODE_TYPE, PromoCodeType::class.java) ?: PromoCodeType.AVAILABLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReferralRewardsPageBinding.inflate(
                inflater,
                container,
                false
            )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Removing the observer only works if getCodesByType returns the same LiveData instance
        // for this type as it did in onResume.
        viewModel.getCodesByType(type).removeObserver(onPromoCodeResult)
    }

    override fun onResume() {
        super.onResume()
        // The same observer instance is re-added on every resume, and it receives the LiveData's
        // latest value once it becomes active.
        viewModel.getCodesByType(type).observe(viewLifecycleOwner, onPromoCodeResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeResults()
    }

    private fun observeResults() {
        viewModel.toastEventLiveData.observe(viewLifecycleOwner) {
            // Only content not yet handled is used, and it becomes the body parameter of the terms
            // page.
            it.getContentIfNotHandled()?.also { data ->
                navigator.navigate(
                    getPageName(R.string.page_terms_and_conditions),
                    TermsAndConditionsFragment.buildParameters(
                        localizedString(R.string.account_referral_rewards_title_button_terms),
                        data,
                    )
                )
            }
        }
    }

    private fun setupViews() {
        with(binding) {
            rvReferralRewardsPromoCodes.adapter = adapter
            // Both views get the same click listener, so either one opens the referral dashboard.
            setOf(
                llReferralRewardsEmpty.btnInvite,
                tvReferralDashboard
            ).forEach {
                it.setOnClickListener {
                    navigator.navigate(R.id.referralDashboardFragment)
                }
            }
        }
    }

    /**
     * A null or empty list hides the content group and shows the empty layout. A list of 3 codes
     * shows the content group and hides the empty layout. The adapter receives the data even when
     * it is null.
     */
    private val onPromoCodeResult = Observer<List<ReferralPromoCodeUIModel>?> { data ->
        showContent(data.isNullOrEmpty().not())
        adapter.submitItems(data)
    }

    @Suppress("SameParameterValue")
    private fun showContent(shouldShowContent: Boolean = true) = with(binding) {
        // The two visibilities are always set opposite to each other, so exactly one of the
        // content group and the empty state is shown.
        groupContent.isVisible = shouldShowContent
        llReferralRewardsEmpty.root.isVisible = shouldShowContent.not()
    }
}
