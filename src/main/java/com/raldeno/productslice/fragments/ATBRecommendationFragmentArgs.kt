/*
 * Holds the single required navigation argument, a JSON string stored under the "params" key, and
 * builds it from either a Bundle or a SavedStateHandle. Both factories throw
 * IllegalArgumentException when the key is absent and when it is present but null, so every
 * constructed instance carries a non-null string.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ATBRecommendationFragmentArgs(val params: String) : NavArgs {
    companion object {
        @Suppress("DEPRECATION", "UNCHECKED_CAST", "RedundantSuppression")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ATBRecommendationFragmentArgs {
            // The class loader is set before reading so the bundle resolves its contents with this
            // class's loader.
            bundle.classLoader = ATBRecommendationFragmentArgs::class.java.classLoader
            // The key is checked first, so a missing argument and an explicit null produce
            // different error messages.
            return if (bundle.containsKey("params")) {
                val params: String? = bundle.getString("params")
                if (params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                } else {
                    ATBRecommendationFragmentArgs(params)
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ATBRecommendationFragmentArgs {
            // This mirrors fromBundle's two checks for an argument held in a SavedStateHandle,
            // with no class loader step.
            return if (savedStateHandle.contains("params")) {
                val params: String? = savedStateHandle.get<String?>("params")
                if (params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                } else {
                    ATBRecommendationFragmentArgs(params)
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
