/*
 * Builds the onboarding policy text: a bold intro followed by underlined policy links. Each link
 * is tagged with the name of its PolicyType. When the user taps the text, openPolicyAt maps the
 * tapped character offset back to that tag and opens the policy. It also reports how many
 * onboarding steps to show.
 */
package com.raldeno.farfetchshop.onboarding.viewmodel

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.model.OnboardingStep
import com.raldeno.farfetchshop.onboarding.model.UserPolicyUiModel
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.pandakit.utils.PushNotificationUtils

class UserPolicyViewModel : ViewModel() {
    /**
     * mapOf keeps insertion order, so this order sets the order in which the links appear.
     */
    private val policyItems by lazy {
        mapOf(
            PolicyType.PRIVACY to R.string.app_onboarding_privacy_policy,
            PolicyType.TERMS_AND_CONDITIONS to R.string.app_onboarding_terms_and_condition,
            PolicyType.USER_INFO to R.string.app_onboarding_psi,
            PolicyType.PERSONAL_SHARING_INFO_DIR to R.string.app_onboarding_cpis
        )
    }

    private val policyContent: AnnotatedString by lazy {
        buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(localizedString(R.string.app_onboarding_privacy_page_desc_1))
            }
            // A two-space separator follows every link except the last. With four entries,
            // separators follow indexes 0, 1 and 2.
            policyItems.entries.forEachIndexed { index, (type, policy) ->
                withStyle(style = SpanStyle(fontWeight = FontWeight.Medium, textDecoration = TextDecoration.Underline)) {
                    // Tagged with the policy type name so openPolicyAt can resolve the tapped policy
                    pushStringAnnotation(tag = type.name, annotation = type.name)
                    append(localizedString(policy))
                    // Ending the annotation here keeps the separator outside the tagged range.
                    pop()
                }

                if (index < policyItems.size - 1) {
                    withStyle(style = SpanStyle()) {
                        append("  ")
                    }
                }
            }
        }
    }
    /**
     * Lazy, so the step count is fixed on first access and later changes to notification settings
     * are not reflected.
     */
    val userPolicyUiModel by lazy { UserPolicyUiModel(getVisibleStepCount(), policyContent) }

    /**
     * Example: with five OnboardingStep values and notifications enabled, this returns 4.
     */
    fun getVisibleStepCount(): Int {
        val steps = OnboardingStep.values().size
        return if (PushNotificationUtils.isNotificationsEnabled()) {
            steps - 1
        } else {
            steps
        }
    }

    /**
     * Offsets that land in the intro or a separator match no tag, so nothing opens.
     */
    fun openPolicyAt(offset: Int) {
        policyItems.keys.forEach { policy ->
            policyContent.getStringAnnotations(policy.name, offset, offset).firstOrNull()?.let {
                val annotation = it.item
                // valueOf throws for an unknown name. The error is logged and the tap is ignored.
                val type = try {
                    PolicyType.valueOf(annotation)
                } catch (e: Exception) {
                    Logger.error("User policy type valueOf error: ", e)
                    null
                }

                type?.let {
                    Navigator.current.openPolicy(it)
                }
            }
        }
    }
}
