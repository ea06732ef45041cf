/*
 * Adds the gender choice to the notification onboarding flow. It works out this page's step
 * number, and picking a gender saves it, posts a setting event, subscribes push topics through the
 * parent class and turns off onboarding.
 */
package com.raldeno.farfetchshop.onboarding.viewmodel

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.farfetchshop.onboarding.model.OnboardingStep
import com.raldeno.farfetchshop.onboarding.model.hasShownNotification
import com.raldeno.farfetchshop.onboarding.model.shouldShowOnboarding
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.utils.PackageUtil

class GenderSelectionViewModel(subscriptionRepository: SubscriptionRepository) :
    NotificationViewModel(subscriptionRepository) {
        /**
         * Notification shown and not isHMT gives step three; not shown and isHMT gives step one;
         * the other two combinations give step two.
         */
        fun getStepIndex(): Int = if (hasShownNotification && !PackageUtil.isHMT) {
            OnboardingStep.STEP_THREE.raw
        } else if (!hasShownNotification && PackageUtil.isHMT) {
            OnboardingStep.STEP_ONE.raw
        } else {
            OnboardingStep.STEP_TWO.raw
        }

        fun onGenderSelected(genderType: GenderType) {
            accountRepo.gender = genderType
            EventBus.post(SettingEvent::class) {
                it.onChangeClientGender(SettingEvent.Source.Setting, genderType)
            }
            subscribePushTopics()
            // Set right after the subscription is launched, so the flag is cleared before that
            // asynchronous call finishes.
            shouldShowOnboarding = false
        }
}
