/*
 * Carries the single optional "params" string for PaymentPromotionFragment and moves it to and
 * from a Bundle or a SavedStateHandle under the key "params". toBundle writes the key even when
 * the value is null. Both readers return null for a missing key, matching the constructor default.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class PaymentPromotionFragmentArgs(
    val params: String? = null,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("params", this.params)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): PaymentPromotionFragmentArgs {
            // Sets the loader the bundle uses to unparcel its contents, before the key is read.
            bundle.classLoader = PaymentPromotionFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return PaymentPromotionFragmentArgs(__params)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PaymentPromotionFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // A key stored with a null value also yields null, the same as a missing key.
                __params = savedStateHandle.get("params")
            } else {
                __params = null
            }
            return PaymentPromotionFragmentArgs(__params)
        }
    }
}
