/*
 * Reports whether the device can authenticate with strong or weak biometrics, using the context
 * from appConfig; it shows no prompt.
 */
package com.raldeno.appkit.utils

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import com.raldeno.appkit.common.appConfig

/**
 * Utility object for Biometric
 */
object BiometricUtils {
    /**
     * check if Biometric feature is available on the device
     */
    fun isBiometricAvailable(): Boolean {
        val biometricManager = BiometricManager.from(appConfig.context)
        val canAuthenticate =
            biometricManager.canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK)

        // Any status other than success, such as no hardware or nothing enrolled, gives false.
        return canAuthenticate == BIOMETRIC_SUCCESS
    }
}
