/*
 * Rebuilds the navigation arguments for the one-click login screen from a Bundle or a
 * SavedStateHandle; the single optional "params" string becomes null whenever its key is absent.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OneClickLoginFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneClickLoginFragmentArgs {
            // The class loader is set before any read, and a missing "params" key gives null,
            // which matches the constructor default.
            bundle.classLoader = OneClickLoginFragmentArgs::class.java.classLoader
            val __params : String? = if (bundle.containsKey("params")) {
                bundle.getString("params")
            } else {
                null
            }
            return OneClickLoginFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OneClickLoginFragmentArgs {
            val __params : String? = if (savedStateHandle.contains("params")) {
                savedStateHandle.get<String>("params")
            } else {
                null
            }
            return OneClickLoginFragmentArgs(__params)
        }
    }
}
