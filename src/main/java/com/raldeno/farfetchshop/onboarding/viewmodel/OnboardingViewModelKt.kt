/*
 * Registers the onboarding view models with Koin so screens can obtain them by type. Three of them
 * take a constructor dependency that Koin resolves with get().
 */
package com.raldeno.farfetchshop.onboarding.viewmodel

import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.pandakit.content.CachedContentRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val onboardingModule: Module =
    module {
        viewModel { OnboardingVideoViewModel() }
        viewModel { UserPolicyViewModel() }
        viewModel { NotificationViewModel(get()) }
        viewModel { GenderSelectionViewModel(get()) }
        viewModel { AccessOnboardingViewModel(get<CachedContentRepository>()) }
        // Because this is a factory, each resolution creates a new SubscriptionRepository instead
        // of sharing one.
        factory { SubscriptionRepository() }
    }
