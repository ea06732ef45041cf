package com.raldeno.farfetchshop.onboarding.analytics

object App {
    /**
     * The code the app's analytics advice applies to; each aspect adds its own execution.
     */
    const val ANALYTICS_POINTCUTS = "within(com.raldeno..*)"
}
