/*
 * Holds the single required string argument "params" for the search screen and rebuilds it from a
 * Bundle or a SavedStateHandle. Both paths throw IllegalArgumentException when the key is absent
 * and also when it is present but null, so an instance always carries a non-null value.
 */
package com.raldeno.listingslice.search.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(
    val params: String
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod", "LongMethod")
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            // Values are unparcelled with this class's loader rather than the bundle's default.
            bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                // A present key holding null is rejected rather than treated as missing.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return SearchFragmentArgs(__params)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod", "LongMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) : SearchFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // The stored value is read as a nullable String and null-checked just like the
                // Bundle path.
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return SearchFragmentArgs(__params)
        }
    }
}
