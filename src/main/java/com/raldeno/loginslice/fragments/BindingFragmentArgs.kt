/*
 * Holds the one navigation argument, "params", and rebuilds it from a Bundle or a
 * SavedStateHandle. Both readers throw IllegalArgumentException when the key is absent. A key that
 * is present but holds null is accepted, because params is nullable.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BindingFragmentArgs(
    val params: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindingFragmentArgs {
            // The class loader is set before any read, so values in the bundle unparcel with this
            // class's loader.
            bundle.setClassLoader(BindingFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return BindingFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BindingFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // Unlike phoneNumber in BindingSecurityCodeFragmentArgs, a null stored here passes
                // through unchecked.
                __params = savedStateHandle["params"]
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return BindingFragmentArgs(__params)
        }
    }
}
