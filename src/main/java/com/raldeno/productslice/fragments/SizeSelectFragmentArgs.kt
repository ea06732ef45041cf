/*
 * Wraps the one required string argument "params" for the size picker and recovers it from a
 * Bundle or a SavedStateHandle. A missing key and a null value each end in
 * IllegalArgumentException with different messages, so callers always get a non-null string.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SizeSelectFragmentArgs(val params: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SizeSelectFragmentArgs {
            bundle.classLoader = SizeSelectFragmentArgs::class.java.classLoader
            val __params: String?
            if (bundle.containsKey("params")) {
                // getString gives null when the stored value is null or is not a String, and both
                // cases fall into the check below.
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return SizeSelectFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SizeSelectFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // The handle path raises the same two errors as fromBundle; its messages differ
                // only by the trailing period.
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return SizeSelectFragmentArgs(__params)
        }
    }
}
