package com.raldeno.farfetchshop.onboarding.viewmodel

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.common.getAccountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.farfetchshop.onboarding.model.OnboardingStep
import com.raldeno.farfetchshop.onboarding.model.getHasShownNotification
import com.raldeno.farfetchshop.onboarding.model.setShouldShowOnboarding
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.utils.PackageUtil

class GenderSelectionViewModel(subscriptionRepository: SubscriptionRepository) :
    NotificationViewModel(subscriptionRepository) {
        /**
         * A shown notification page on a non-HMT build puts gender third. An unshown page on an
         * HMT build puts it first. Every other combination gives step two.
         */
        fun getStepIndex(): Int = if (getHasShownNotification() && !PackageUtil.isHmt()) {
            OnboardingStep.STEP_THREE.value
        } else if (!getHasShownNotification() && PackageUtil.isHmt()) {
            OnboardingStep.STEP_ONE.value
        } else {
            OnboardingStep.STEP_TWO.value
        }

        fun onGenderSelected(genderType: GenderType) {
            getAccountRepo().gender = genderType
            EventBus.post(SettingEvent::class) {
                it.onChangeClientGender2(SettingEvent.Source.Setting, genderType)
            }
            // Topics are subscribed only after the gender is stored and posted. Onboarding is then
            // switched off.
            subscribePushTopics()
            setShouldShowOnboarding(false)
        }
}
