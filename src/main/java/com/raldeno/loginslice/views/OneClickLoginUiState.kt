/*
 * Carries the one-click login screen's display data: masked number, operator text, optional ad
 * source and policy items. create derives the operator text from OperatorType.desc and builds the
 * policies with PolicyUiState.make from the view model and OneClickLoginUtil.policyAgreedValues.
 */
package com.raldeno.loginslice.views

import com.raldeno.loginslice.fragments.PolicyUiState
import com.raldeno.loginslice.viewmodels.PolicyViewModel
import com.raldeno.pandakit.models.OperatorType
import com.raldeno.pandakit.utils.OneClickLoginUtil

data class OneClickLoginUiState(
    val number: String,
    val operateStr: String,
    val oneLoginAdSource: String?,
    val policies: List<PolicyUiState>
) {
    companion object {
        internal fun create(
            maskedPhone: String,
            operateType: OperatorType,
            loginAd: String?,
            policyViewModel: PolicyViewModel
        )= OneClickLoginUiState(
           maskedPhone,
           operateType.desc,
           loginAd, PolicyUiState.make(policyViewModel, OneClickLoginUtil.policyAgreedValues)
        )
    }
}
