/*
 * Holds the single optional "params" string argument and rebuilds it from either a Bundle or a
 * SavedStateHandle; in both paths a missing key yields null rather than an error.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AuthFragmentArgs(
    val params: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthFragmentArgs {
            // Sets the class loader before reading, so the bundle's contents are unparceled with
            // this class's loader.
            bundle.classLoader = AuthFragmentArgs::class.java.classLoader
            val __params: String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return AuthFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AuthFragmentArgs {
            val __params: String?
            __params =
                if (savedStateHandle.contains("params")) {
                    savedStateHandle["params"]
                } else {
                    null
                }
            return AuthFragmentArgs(__params)
        }
    }
}
