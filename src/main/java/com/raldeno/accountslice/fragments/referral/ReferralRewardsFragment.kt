/*
 * Shows referral rewards as one tab per PromoCodeType, with a ViewPager2 linked to a TabLayout and
 * driven by the rewards state of a view model shared across the activity. The fetch starts in
 * onCreate. The pager, mediator and tab touchables are set up in onViewCreated before results are
 * observed, so every state change can toggle them. Each Result switches between a loading
 * indicator, the content, or a retry error page whose retry fetches again. onDestroyView detaches
 * the mediator and drops the view references.
 */
package com.raldeno.accountslice.fragments.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.PromoCodeType
import com.raldeno.accountslice.adapters.ReferralRewardsPageAdapter
import com.raldeno.accountslice.databinding.FragmentReferralRewardsBinding
import com.raldeno.accountslice.viewmodels.ReferralRewardsViewModel
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.viewpager.TabLayoutMediator
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ReferralRewardsFragment : BaseFragment<FragmentReferralRewardsBinding>() {
    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and keeps its
     * state across this fragment's view recreation.
     */
    private val viewModel: ReferralRewardsViewModel by sharedViewModel()

    private var viewPager: ViewPager2? = null
    private var tabMediator: TabLayoutMediator? = null

    private val onConfigCallback = object : TabLayoutMediator.OnConfigureTabCallback {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Positions index PromoCodeType.values(), which relies on the adapter's pages
            // following the same enum order; position 0 gets the first constant's headline.
            tab.setText(PromoCodeType.values()[position].localizedHeadline)
        }
    }

    /**
     * Holds the tab views so they can be disabled while loading or on error; it is null outside
     * the view's lifetime.
     */
    private var tabTouchables: ArrayList<View>? = null

    private fun observeResults() {
        viewModel.rewardsStateLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Result<*>> {
                override fun onChanged(value: Result<*>) {
                    handleResult(value)
                }

                // Toggles the loading indicator, then shows content or the error page.
                private fun handleResult(result: Result<*>) {
                    val isLoading = result is Result.Loading

                    if (isLoading) {
                        // The cast cannot fail here because isLoading was computed from the same
                        // type check.
                        showLoading(false, (result as Result.Loading).message)
                    } else {
                        dismissLoading(false)
                    }

                    // The three branches are exclusive: a Loading result hides both the content
                    // and the error, a Success result shows the content, and any other result
                    // shows the retry page.
                    if (isLoading) {
                        setContentVisible(false)
                        hideErrorContainer()
                    } else if (result is Result.Success) {
                        setContentVisible(true)
                        hideErrorContainer()
                    } else {
                        setContentVisible(false)
                        showErrorPage()
                    }
                }
            }
        )
    }

    private fun setContentVisible(shouldShow: Boolean) {
        // When called before onViewCreated or after onDestroyView, the null list means no tab is
        // toggled.
        tabTouchables?.forEach {
            it.isEnabled = shouldShow
        }
        binding.vpReferralRewards.isVisible = shouldShow
    }

    private fun showErrorPage() {
        binding.flErrorContainer.isVisible = true
        showRetryError(
            containerViewId = R.id.fl_error_container,
            retryBlock = { viewModel.fetchReferrals() }
        )
    }

    private fun hideErrorContainer() {
        binding.flErrorContainer.isVisible = false
        dismissRetryError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate, so the fetch runs once per fragment instance rather than on each
        // view recreation; the observer added later receives the latest state.
        viewModel.fetchReferrals()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReferralRewardsBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The mediator is detached while its views still exist, then the view references are dropped
        // so the destroyed view is not kept alive.
        tabMediator?.detach()

        viewPager = null
        tabMediator = null
        tabTouchables = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.account_referral_rewards_title_page))
        viewPager = binding.vpReferralRewards
        binding.vpReferralRewards.adapter = ReferralRewardsPageAdapter(
            PromoCodeType.values().toSet(),
            this@ReferralRewardsFragment
        )
        tabMediator = TabLayoutMediator(
            tabLayout = binding.tlType,
            viewPager = binding.vpReferralRewards,
            onConfigureTabCallback = onConfigCallback
        ).also { it.attach() }
        // Read after attach(), when the mediator has added the tabs, so the list holds the tab
        // views to toggle.
        tabTouchables = binding.tlType.touchables

        // Registered last, because handleResult needs the pager and tab touchables set above.
        observeResults()
    }
}
