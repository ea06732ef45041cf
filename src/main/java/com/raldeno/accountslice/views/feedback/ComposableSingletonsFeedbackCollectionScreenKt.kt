/*
 * Keeps two composable lambdas as shared singleton values: one draws the feedback title inside a
 * box scope, the other draws the content placeholder.
 */
package com.raldeno.accountslice.views.feedback

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ComposableSingletonsFeedbackCollectionScreenKt {
    val lambda1: @Composable BoxScope.() -> Unit = {
        FeedbackCollectionScreenTitle.invoke()
    }

    val lambda2: @Composable () -> Unit = {
        FeedbackCollectionScreenContentPlaceholder.invoke()
    }
}
