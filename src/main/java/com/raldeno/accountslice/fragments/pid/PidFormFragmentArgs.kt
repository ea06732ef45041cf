/*
 * Reads the form screen's single optional params string from a Bundle or a SavedStateHandle. Both
 * readers use the key "params" and yield null when it is absent, the same as the constructor
 * default.
 */
package com.raldeno.accountslice.fragments.pid

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PidFormFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PidFormFragmentArgs {
            bundle.classLoader = PidFormFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                // A present key holding null also gives null, so a missing argument and a null one
                // produce the same instance.
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return PidFormFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PidFormFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle.get<String?>("params")
            } else {
                __params = null
            }
            return PidFormFragmentArgs(__params)
        }
    }
}
