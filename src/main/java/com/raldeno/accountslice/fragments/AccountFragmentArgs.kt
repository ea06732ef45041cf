/*
 * Holds an optional params string as a navigation argument and rebuilds it from a Bundle or a
 * SavedStateHandle. Both factories read the "params" key and give null when it is absent.
 */
package com.raldeno.accountslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AccountFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountFragmentArgs {
            bundle.classLoader = AccountFragmentArgs::class.java.classLoader
            return AccountFragmentArgs(
                if (bundle.containsKey("params")) {
                    // A key stored with a null value also yields null, so present-but-null and
                    // absent give the same result.
                    bundle.getString("params")
                } else {
                    null
                }
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AccountFragmentArgs {
            return AccountFragmentArgs(
                if (savedStateHandle.contains("params")) {
                    savedStateHandle["params"]
                } else {
                    null
                }
            )
        }
    }
}
