/*
 * Shows the user policy screen during onboarding: a Compose view renders the policy content held
 * by the view model, and a tapped policy link is handed back to the view model to open. Agreeing
 * records the choice twice, in the persisted store flag and in a companion flag that lasts only
 * for this process, then triggers SDK and API loading and navigates to the splash destination.
 * Declining exits the app. The binding is set in onCreateView before the base onCreateView is
 * called and before onViewCreated reads it.
 */
package com.raldeno.farfetchshop.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.exitApp
import com.raldeno.farfetchshop.automation.OnboardingContentDescription
import com.raldeno.farfetchshop.databinding.FragmentUserPolicyBinding
import com.raldeno.farfetchshop.onboarding.compose.UserPolicyView
import com.raldeno.farfetchshop.onboarding.model.shouldShowOnboarding
import com.raldeno.farfetchshop.onboarding.viewmodel.UserPolicyViewModel
import com.raldeno.pandakit.utils.setFullScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

// Persisted agreement flag; treated as agreed when onboarding is not shown.
var KeyValueStore.isUserAgreed: Boolean? by KeyValueStoreDelegate(!shouldShowOnboarding)

/**
 * Fragment for UserPolicy page
 */
class UserPolicyFragment : OnboardingBaseFragment<FragmentUserPolicyBinding>() {

    private val viewModel by viewModel<UserPolicyViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        binding = FragmentUserPolicyBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so full-screen mode is switched off each time this page becomes
        // visible again.
        activity?.setFullScreen(false)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            composeView.setContent {
                // Each link tap inside the policy content passes its URL to the view model, which
                // handles opening it.
                UserPolicyView(viewModel.userPolicyUiModel) { policyUrl ->
                    viewModel.openPolicyAt(policyUrl)
                }
            }

            // Tags both actions with content descriptions so UI automation can locate them.
            agreeButton.setContentDesc(OnboardingContentDescription.BTN_POLICY_AGREE.lowerName)
            disagreeText.setContentDesc(OnboardingContentDescription.TV_POLICY_DISAGREE.lowerName)

            // Order matters: both agreement flags are set before loadSdksAndApis runs and before
            // navigation, so code reading them during loading already sees the agreement.
            agreeButton.setOnClickListener {
                analytics_onButtonClick()
                KeyValueStore.isUserAgreed = true
                isUserPolicyAgreed = true
                loadSdksAndApis()
                navigator.navigate(R.id.splashFragment)
            }

            // Declining only reports the choice and closes the app; neither agreement flag is
            // written.
            disagreeText.setOnClickListener {
                analytics_onButtonClick(false)
                activity?.exitApp()
            }
        }
    }

    fun analytics_onButtonClick(agree: Boolean = true) {}

    companion object {
        // We want to know if user agree the policy in this run,
        // not read from global shared preference to determine.
        // So the shared variable is similar with a static property.
        private var isUserPolicyAgreed = false

        /**
         * After a restart this returns false until the agree button is tapped again, even when
         * KeyValueStore.isUserAgreed is already true.
         */
        fun isUserPolicyAgreed() = isUserPolicyAgreed
    }
}
