/*
 * Holds the single required string argument "params" and rebuilds it from either a Bundle or a
 * SavedStateHandle. Both factories treat an absent key and a key mapped to null as errors and
 * throw IllegalArgumentException, each with its own message.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SizeGuideFragmentArgs(val params: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SizeGuideFragmentArgs {
            bundle.classLoader = SizeGuideFragmentArgs::class.java.classLoader
            val __params: String?
            if (bundle.containsKey("params")) {
                // getString returns null both for a stored null and for a value under the key that
                // is not a String, so either case reaches the null check below.
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // __params is smart-cast to String here because every path that leaves it null throws
            // above.
            return SizeGuideFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SizeGuideFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return SizeGuideFragmentArgs(__params)
        }
    }
}
