/*
 * Resolves a FeedbackRepository from the global Koin container each time it is invoked, so the
 * lookup happens at call time.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.pandakit.feedback.FeedbackRepository
import org.koin.java.KoinJavaComponent

internal object FeedbackRepositoryProvider : () -> FeedbackRepository {
    override fun invoke(): FeedbackRepository {
        return KoinJavaComponent.getKoin().get()
    }
}
