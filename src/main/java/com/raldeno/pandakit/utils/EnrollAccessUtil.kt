/*
 * Process-wide mutable enrolment onboarding flags, both starting false.
 */
package com.raldeno.pandakit.utils

object EnrollAccessUtil {
    var isEnrollAccessOnboardingRequired: Boolean = false
    var forceEnrollAccessOnboarding: Boolean = false
}
