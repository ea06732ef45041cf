/*
 * Holds an optional "params" string argument for a login fragment and rebuilds it from either a
 * Bundle or a SavedStateHandle. Both factories give null params when the key is absent.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NewLoginFragmentArgs(
    val params: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewLoginFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = NewLoginFragmentArgs::class.java.classLoader
            val __params: String? = if (bundle.containsKey("params")) {
                bundle.getString("params")
            } else {
                null
            }
            return NewLoginFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewLoginFragmentArgs {
            val __params: String? = if (savedStateHandle.contains("params")) {
                // The indexed get returns the stored value under "params", which can itself be
                // null even when the key exists.
                savedStateHandle["params"]
            } else {
                null
            }
            return NewLoginFragmentArgs(__params)
        }
    }

}
