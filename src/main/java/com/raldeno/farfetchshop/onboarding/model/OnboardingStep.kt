/*
 * Numbers the onboarding steps; raw feeds the page indicator's current index.
 */
package com.raldeno.farfetchshop.onboarding.model

enum class OnboardingStep(val raw: Int) {
    STEP_ONE(1),
    STEP_TWO(2),
    STEP_THREE(3)
}
