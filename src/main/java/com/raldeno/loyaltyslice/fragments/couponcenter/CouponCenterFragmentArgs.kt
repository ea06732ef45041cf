/*
 * Holds the fragment's single optional navigation argument, the params string, and rebuilds it
 * from a Bundle or a SavedStateHandle.
 */
package com.raldeno.loyaltyslice.fragments.couponcenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CouponCenterFragmentArgs(
    val params: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CouponCenterFragmentArgs {
            // The class loader is set before reading so that the Bundle unparcels with this
            // class's loader.
            bundle.classLoader = CouponCenterFragmentArgs::class.java.classLoader
            val params : String?
            if (bundle.containsKey("params")) {
                // getString can still return null if the key maps to null.
                params = bundle.getString("params")
            } else {
                params = null
            }
            return CouponCenterFragmentArgs(
                params = params
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CouponCenterFragmentArgs {
            val params : String?
            if (savedStateHandle.contains("params")) {
                // The stored value is read back as a String? with no type check.
                params = savedStateHandle["params"]
            } else {
                params = null
            }
            return CouponCenterFragmentArgs(
                params = params
            )
        }
    }
}
