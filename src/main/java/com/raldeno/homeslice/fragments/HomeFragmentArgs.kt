/*
 * Holds the screen's single optional string argument under the key "params" and rebuilds it from a
 * Bundle or a SavedStateHandle. Both factories yield null params when the key is absent, so
 * callers cannot tell a missing key from a stored null.
 */
package com.raldeno.homeslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HomeFragmentArgs(
    val params: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            // The class loader is set before reading so the bundle unparcels its values with this
            // app's classes.
            bundle.setClassLoader(HomeFragmentArgs::class.java.classLoader)
            return HomeFragmentArgs(
                if (bundle.containsKey("params")) {
                    bundle.getString("params")
                } else {
                    null
                }
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) =
            HomeFragmentArgs(
                if (savedStateHandle.contains("params")) {
                    // Reads the stored value under "params"; contains is checked first, so an
                    // absent key gives null rather than a lookup.
                    savedStateHandle["params"]
                } else {
                    null
                }
            )
    }
}
