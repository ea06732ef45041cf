/*
 * Builds the navigation arguments from a Bundle or a SavedStateHandle by reading the optional
 * params string. A missing key gives null.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FittingFeedbackFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FittingFeedbackFragmentArgs {
            // Set before reading so that any parcelled values in the bundle resolve with this
            // class's loader.
            bundle.setClassLoader(FittingFeedbackFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return FittingFeedbackFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FittingFeedbackFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
            } else {
                __params = null
            }
            return FittingFeedbackFragmentArgs(__params)
        }
    }
}
