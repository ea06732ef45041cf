/*
 * A single shared factory that builds fresh Koin parameters on each call, holding only
 * Type.BAG_FEEDS.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.pandakit.feedback.Type
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object FeedbackCollectionParameters : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(Type.BAG_FEEDS)
    }
}
