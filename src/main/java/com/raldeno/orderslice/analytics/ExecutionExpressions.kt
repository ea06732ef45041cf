package com.raldeno.orderslice.analytics

/**
 * Pointcut expressions the order aspects share, by page.
 */
internal object ExecutionExpressions {
    object FeedbackList {
        /** A feedback list reloading from its first page (pull, retry or a tab change). */
        const val RefreshFeedbackList = "execution(void com.raldeno.orderslice.fragments.FeedbackListFragment.resetAndRefresh())"
    }
}
