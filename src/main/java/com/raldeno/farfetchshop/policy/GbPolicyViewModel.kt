/*
 * Records the user's consent after the policy popup is confirmed. It turns on recommendations and
 * adds recently viewed only when that preference is absent. It then subscribes to the platform
 * macro topics and removes the popup's landing page. The policy types and prompt text feed the
 * popup's linked description.
 */
package com.raldeno.farfetchshop.policy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.LandingPage
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.UserPreference
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.userpolicy.PolicyType
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class GbPolicyViewModel(
    private val subscriptionRepo: SubscriptionRepository = SubscriptionRepository()
) : ViewModel() {

    /**
     * These are the policy types passed, in this order, to convertToSpannableString for the prompt
     * text.
     */
    val policyTypes = listOf(PolicyType.PRIVACY, PolicyType.USER_INFO)
    val promptText = localizedString(R.string.app_compliance_prompt_text)

    fun onConfirmAndContinue() {
        // NonCancellable keeps the job running even if viewModelScope is cancelled when the popped
        // fragment's view model is cleared.
        viewModelScope.launch(NonCancellable) {
            try {
                // Recommendations are added on every confirm, before the recently-viewed check
                // runs.
                accountRepo.addPreference(UserPreference.Code.RECOMMENDATIONS, setOf("True"))
                // Only add the recently viewed preference when the user has none yet
                accountRepo.getPreferences()
                    ?.find {
                        // An existing entry is kept whatever its value. If getPreferences returns
                        // null, the run block still adds "True".
                        it.code == UserPreference.Code.RECENTLY_VIEWED.toString()
                    }
                    ?: run {
                        accountRepo.addPreference(
                            UserPreference.Code.RECENTLY_VIEWED,
                            setOf("True")
                        )
                    }
                subscribeAllPlatformMacroTopics(subscriptionRepo)
                // This is reached only when every earlier step succeeds; any exception skips it
                // and leaves the landing page registered.
                LandingPage.removeLandingPage(GB_POLICY_POPUP)
            } catch(e: Exception) {
                // Failures are only logged, and nothing retries, because the popup has already
                // been popped.
                Logger.error(" Update subscription and preference error", e)
            }
        }
    }
}
