/*
 * Pairs each login policy with its annotated description and its agreement flag for a Compose UI.
 */
package com.raldeno.loginslice.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.loginslice.viewmodels.PolicyViewModel
import com.raldeno.pandakit.userpolicy.LoginPolicyType

data class PolicyUiState(
    val loginPolicyType: LoginPolicyType,
    val policyMessage: AnnotatedString,
    val isPolicyAgreed: MutableState<Boolean>,
) {
    companion object {
        internal fun make(
            policyViewModel: PolicyViewModel,
            policies: Map<LoginPolicyType, MutableState<Boolean>> = policyViewModel.getPolicyStates(),
        ) = policies.map {
            it.run {
                PolicyUiState(key, policyViewModel.buildAnnotatedDescription(key), value)
            }
        }
    }
}
