/*
 * Enrolment and bronze-onboarding callbacks, each a no-op unless overridden.
 */
package com.raldeno.pandakit.utils

interface EnrollAccessEvent {
    fun onAccessEnrolled() {}
    fun onAccessBronzeOnboarding() {}
}
