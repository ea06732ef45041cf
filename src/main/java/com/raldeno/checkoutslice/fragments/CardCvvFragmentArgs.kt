/*
 * Holds this screen's single optional navigation argument, a JSON string stored under the key
 * "params". It can be rebuilt from either a Bundle or a SavedStateHandle. In both factories a
 * missing key yields a null value rather than an error.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CardCvvFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CardCvvFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = CardCvvFragmentArgs::class.java.classLoader
            return CardCvvFragmentArgs(
                if (bundle.containsKey("params")) {
                    bundle.getString("params")
                } else {
                    null
                }
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CardCvvFragmentArgs {
            return CardCvvFragmentArgs(
                if (savedStateHandle.contains("params")) {
                    savedStateHandle["params"]
                } else {
                    null
                }
            )
        }
    }
}
