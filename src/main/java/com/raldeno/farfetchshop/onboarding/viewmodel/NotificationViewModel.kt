/*
 * Base view model for the notification onboarding page, which GenderSelectionViewModel extends. It
 * holds the page's subtitle texts, picks its step number from the package type and launches the
 * push topic subscription.
 */
package com.raldeno.farfetchshop.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.model.OnboardingStep
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.utils.PackageUtil
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

open class NotificationViewModel(
    val subscriptionRepo: SubscriptionRepository
) : ViewModel() {
    /**
     * Pairs each subtitle string resource with its description resource; mapOf keeps insertion
     * order, so iteration yields subtitle1 to subtitle3.
     */
    val subtitles = mapOf(
        R.string.app_onboarding_notification_page_subtitle1 to R.string.app_onboarding_notification_page_subtitle1_desc,
        R.string.app_onboarding_notification_page_subtitle2 to R.string.app_onboarding_notification_page_subtitle2_desc,
        R.string.app_onboarding_notification_page_subtitle3 to R.string.app_onboarding_notification_page_subtitle3_desc,
    )

    /**
     * isHMT puts this page at step two; otherwise it is step three.
     */
    fun getOnboardingStepIndex(): Int = if (PackageUtil.isHMT) {
        OnboardingStep.STEP_TWO.raw
    } else {
        OnboardingStep.STEP_THREE.raw
    }

    fun subscribePushTopics() {
        // NonCancellable lets the subscription finish even after the view model is cleared;
        // exceptions are logged and swallowed, so callers never learn of a failure.
        viewModelScope.launch(NonCancellable) {
            try {
                subscriptionRepo.subscribeMacroTopics(SubscribeAction.PUSH)
            } catch (e: Exception) {
                Logger.error("Failed to subscribe push macro topics", e)
            }
        }
    }
}
