/*
 * Rebuilds the listing screen's navigation arguments from either a Bundle or a SavedStateHandle
 * with the same rules in both paths: params must be present and non-null, or an
 * IllegalArgumentException is thrown, while title falls back to a single space when its key is
 * absent.
 */
package com.raldeno.listingslice.plp.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProductListingFragmentArgs(
    val params: kotlin.String,
    val title: kotlin.String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductListingFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = ProductListingFragmentArgs::class.java.getClassLoader()
            val __params : kotlin.String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // A present title key is read as-is, so a stored null stays null; only a missing key
            // yields the single-space default.
            val __title : kotlin.String?
            __title = if (bundle.containsKey("title")) {
                bundle.getString("title")
            } else {
                " "
            }
            return ProductListingFragmentArgs(__params, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProductListingFragmentArgs {
            val __params : kotlin.String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
                // A key that exists but holds null is rejected here, with its own message,
                // separately from a missing key.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val __title : kotlin.String?
            __title = if (savedStateHandle.contains("title")) {
                savedStateHandle["title"]
            } else {
                " "
            }
            return ProductListingFragmentArgs(__params, __title)
        }
    }
}
