/*
 * Holds the one required string argument, "params", for a navigation destination and rebuilds it
 * from either a Bundle or a SavedStateHandle. Both factories apply the same rule: the key must be
 * present and its value non-null, or an IllegalArgumentException is thrown. Their messages differ
 * only by a trailing period.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class BackInStockFragmentArgs(
    val params: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BackInStockFragmentArgs {
            // Sets the bundle's class loader to the one that loaded this class before any value is
            // read from it.
            bundle.classLoader = BackInStockFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                // A key that is present but holds null fails here instead of producing a value, so
                // an explicit null is rejected just like a missing key.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
              // There is no fallback default, so a bundle without "params" cannot produce an
              // instance.
              throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return BackInStockFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BackInStockFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // Reads through the handle's generic getter; the String? type of __params decides
                // the requested type.
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // By this point __params is non-null, which smart-casts it to the String the
            // constructor needs.
            return BackInStockFragmentArgs(__params)
        }
    }
}
