/*
 * Holds the navigation arguments for the gender selection overlay, which consist of one optional
 * string keyed "params". Both factories look up that key and fall back to null when it is absent,
 * so a missing argument never throws.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GenderSelectFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): GenderSelectFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(GenderSelectFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                // If the key is present but mapped to null, __params is still null.
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return GenderSelectFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GenderSelectFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // The stored value is read as String? with no type check here.
                __params = savedStateHandle["params"]
            } else {
                __params = null
            }
            return GenderSelectFragmentArgs(__params)
        }
    }
}
