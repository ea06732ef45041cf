/*
 * Holds the step count and policy text that the user policy screen renders.
 */
package com.raldeno.farfetchshop.onboarding.model

import androidx.compose.ui.text.AnnotatedString

data class UserPolicyUiModel(
    val totalSteps: Int,
    val policyContent: AnnotatedString
)
