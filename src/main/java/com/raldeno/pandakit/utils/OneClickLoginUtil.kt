package com.raldeno.pandakit.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.LandingPage
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.models.OneClickCuTokenResult
import com.raldeno.pandakit.userpolicy.LoginPolicyType
import com.unicom.online.account.shield.UniAccountHelper

/**
 * Utility class for managing one-click login functionality.
 * Handles policy agreements and unicom token requests.
 *
 */
object OneClickLoginUtil {

    const val ONE_CLICK_LOGIN = "one_click_login"

    /**
     * One observable flag per LoginPolicyType, all starting unagreed, so the UI can recompose when
     * an agreement changes.
     */
    val policyAgreedValues: Map<LoginPolicyType, MutableState<Boolean>> =
        LoginPolicyType.values().associateWith { mutableStateOf(false) }

    var policyPromptEvent: Event<LoginPolicyType>? = null

    /**
     * Fetches unicom token if one-click login is available.
     * Callback will receive null if feature is unavailable or request fails.
     */
    fun fetchUnicomTokenIfEnabled(onCuTokenResult: (OneClickCuTokenResult?) -> Unit) {
        if (isOneClickLoginAvailable()) {
            getUnicomToken(onCuTokenResult)
        } else {
            onCuTokenResult(null)
        }
    }

    /**
     * Checks if one-click login is available for the current user.
     * Requirements:
     * - Not in HMT flavor
     * - Current user exists and has no username
     * - Feature flag enabled
     * - Touch ID not enabled
     */
    fun isOneClickLoginAvailable(): Boolean = !PackageUtil.isHMT &&
            accountRepo.user.let {
                // The user must be logged in but have no username set.
                it != null && it.username.isNullOrBlank()
            } && Feature.ENABLE_ONE_CLICK_LOGIN.isEnabled() &&
            !TouchIdUtils.isTouchIdEnabled

    /**
     * Requests unicom token from China Unicom SDK.
     * Parses JSON response and validates token before callback.
     */
    fun getUnicomToken(onCuTokenResult: (OneClickCuTokenResult?) -> Unit) {
        // The SDK answers through this callback. A null response fails the !! check and is
        // reported as null by the catch below.
        UniAccountHelper.getInstance().cuGetToken(5000) {
            try {
                val cuTokenResult =
                    moshi.adapter(OneClickCuTokenResult::class.java)
                        .fromJson(it!!)
                Logger.debug("Cu get token result code ${cuTokenResult?.resultCode}")
                // Only result code 100 with a non-blank fakeMobile counts as success. Every other
                // response gives null.
                if (cuTokenResult?.resultCode == 100 && !cuTokenResult.resultData?.fakeMobile.isNullOrBlank()) {
                    onCuTokenResult(cuTokenResult)
                } else {
                    onCuTokenResult(null)
                }
            } catch (e: Exception) {
                // The raw SDK response is logged alongside the exception.
                Logger.error("One click login cu get token fail, result is $it", e)
                onCuTokenResult(null)
            }
        }
    }

    fun resetPolicyAgreements() {
        // Clears every policy back to unagreed before the landing page entry is removed.
        policyAgreedValues.values.map { it.value = false }
        LandingPage.removeLandingPage(ONE_CLICK_LOGIN)
    }
}
