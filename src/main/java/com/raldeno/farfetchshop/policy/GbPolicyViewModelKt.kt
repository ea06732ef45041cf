/*
 * Registers GbPolicyViewModel with Koin and subscribes macro topics for push, plus email and SMS
 * only when those actions have a recipient. Each subscription runs as its own coroutine under
 * supervisorScope, so a failure is logged without cancelling the others, and the call returns
 * after all launched jobs finish.
 */
package com.raldeno.farfetchshop.policy

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.pandakit.repos.subscribeMacroTopics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val gbPolicyViewModelModule = module {

    viewModel { GbPolicyViewModel() }
}

suspend fun subscribeAllPlatformMacroTopics(subscriptionRepository: SubscriptionRepository) = supervisorScope {
    // The handler only takes effect because these launches are direct children of supervisorScope;
    // a plain coroutineScope would ignore it and rethrow the failure to the caller.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.error("Failed to subscribe all platform macro topics from GB policy", throwable)
    }
    launch(exceptionHandler) {
        subscriptionRepository.subscribeMacroTopics(SubscribeAction.PUSH)
    }
    // Email and SMS topics are only subscribed when a recipient is available
    SubscribeAction.EMAIL.recipient?.let {
        launch(exceptionHandler) {
            subscriptionRepository.subscribeMacroTopics(SubscribeAction.EMAIL)
        }
    }
    SubscribeAction.SMS.recipient?.let {
        launch(exceptionHandler) {
            subscriptionRepository.subscribeMacroTopics(SubscribeAction.SMS)
        }
    }
}
