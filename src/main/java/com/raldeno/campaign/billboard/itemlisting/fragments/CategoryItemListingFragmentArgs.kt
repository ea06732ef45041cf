/*
 * Holds the single required string argument "params" for the category item listing screen and
 * rebuilds it from either a navigation Bundle or a SavedStateHandle. Both factories check the same
 * key and throw IllegalArgumentException when it is absent or holds null, so every constructed
 * instance has a non-null params.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CategoryItemListingFragmentArgs(
    val params: String,
) : NavArgs {

    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryItemListingFragmentArgs {
            bundle.classLoader = CategoryItemListingFragmentArgs::class.java.classLoader
            val __params: String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return CategoryItemListingFragmentArgs(__params)
        }

        /**
         * Runs the same checks as fromBundle, for arguments kept in a SavedStateHandle, such as
         * one given to a ViewModel.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            CategoryItemListingFragmentArgs {
            val __params: String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return CategoryItemListingFragmentArgs(__params)
        }
    }
}
