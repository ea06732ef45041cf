/*
 * Holds the two navigation arguments for the brand item listing screen and rebuilds them from
 * either a Bundle or a SavedStateHandle. Both factories apply the same rules: "params" must be
 * present and non-null or an IllegalArgumentException is thrown, while a missing "title" becomes
 * null.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class BrandItemListingFragmentArgs(
    public val params: String,
    public val title: String?
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): BrandItemListingFragmentArgs {
            // Setting the class loader before any read lets the bundle unparcel its contents with
            // this app's classes.
            bundle.classLoader = BrandItemListingFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                // A key that is present but holds null is rejected, just like a missing key.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                // Title is optional, so an absent key yields null rather than an error.
                __title = null
            }
            return BrandItemListingFragmentArgs(__params, __title)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BrandItemListingFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                // Unlike params, a title key holding null is accepted as is.
                __title = savedStateHandle["title"]
            } else {
                __title = null
            }
            return BrandItemListingFragmentArgs(__params, __title)
        }
    }
}
