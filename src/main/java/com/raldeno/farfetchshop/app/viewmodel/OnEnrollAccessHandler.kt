package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.pandakit.utils.EnrollAccessEvent

/**
 * Shows the access onboarding for an enroll access event
 */
internal object OnEnrollAccessHandler : (EnrollAccessEvent) -> Unit {
    private fun onEnrollAccess(it: EnrollAccessEvent) {
        it.onAccessBronzeOnboarding()
    }

    /**
     * Lets this object be passed wherever an (EnrollAccessEvent) -> Unit callback is expected.
     */
    override fun invoke(p1: EnrollAccessEvent) {
        onEnrollAccess(p1)
    }
}
