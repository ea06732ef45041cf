/*
 * Carries the arguments of the binding security-code screen: a required non-null phoneNumber and
 * two flags that default to false. toBundle writes all three under fixed string keys, and
 * fromBundle and fromSavedStateHandle read the same keys back, so the names must match in all
 * three methods. A missing or null phoneNumber makes either reader throw IllegalArgumentException,
 * while a missing flag falls back to false.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BindingSecurityCodeFragmentArgs(
    val phoneNumber: String,
    val fromChange: Boolean = false,
    val isVerifyPwdRequired: Boolean = false
) : NavArgs {
    @Suppress("DEPRECATION")
    fun toBundle(): Bundle {
        val result = Bundle()
        // ChangeMobileFragment builds its navigation bundle through this method, so these keys are
        // what fromBundle later finds.
        result.putString("phoneNumber", this.phoneNumber)
        result.putBoolean("fromChange", this.fromChange)
        result.putBoolean("isVerifyPwdRequired", this.isVerifyPwdRequired)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindingSecurityCodeFragmentArgs {
            bundle.setClassLoader(BindingSecurityCodeFragmentArgs::class.java.classLoader)
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                // containsKey alone would let a key stored with a null string through, so null is
                // rejected separately to keep phoneNumber non-null.
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            val __fromChange : Boolean
            if (bundle.containsKey("fromChange")) {
                __fromChange = bundle.getBoolean("fromChange")
            } else {
                // An absent flag matches the constructor default. For example, a bundle holding
                // only phoneNumber yields fromChange = false and isVerifyPwdRequired = false.
                __fromChange = false
            }
            val __isVerifyPwdRequired : Boolean
            if (bundle.containsKey("isVerifyPwdRequired")) {
                __isVerifyPwdRequired = bundle.getBoolean("isVerifyPwdRequired")
            } else {
                __isVerifyPwdRequired = false
            }
            return BindingSecurityCodeFragmentArgs(__phoneNumber, __fromChange, __isVerifyPwdRequired)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BindingSecurityCodeFragmentArgs {
            val __phoneNumber : String?
            if (savedStateHandle.contains("phoneNumber")) {
                __phoneNumber = savedStateHandle["phoneNumber"]
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            // Declared nullable because the handle's get can return null. A present key holding
            // null throws here, whereas Bundle.getBoolean in fromBundle returns false for a null
            // entry.
            val __fromChange : Boolean?
            if (savedStateHandle.contains("fromChange")) {
                __fromChange = savedStateHandle["fromChange"]
                if (__fromChange == null) {
                    throw IllegalArgumentException("Argument \"fromChange\" of type boolean does not support null values")
                }
            } else {
                __fromChange = false
            }
            val __isVerifyPwdRequired : Boolean?
            if (savedStateHandle.contains("isVerifyPwdRequired")) {
                __isVerifyPwdRequired = savedStateHandle["isVerifyPwdRequired"]
                if (__isVerifyPwdRequired == null) {
                    throw IllegalArgumentException("Argument \"isVerifyPwdRequired\" of type boolean does not support null values")
                }
            } else {
                // Missing flags default to false on this path too, so both readers agree for
                // absent keys.
                __isVerifyPwdRequired = false
            }
            return BindingSecurityCodeFragmentArgs(__phoneNumber, __fromChange, __isVerifyPwdRequired)
        }
    }
}
