/*
 * Holds the fragment's single optional navigation argument, `params`, a string that the fragment
 * parses as JSON. The argument can be rebuilt either from a `Bundle` or from a `SavedStateHandle`.
 * Both builders read the key `"params"` and give null when that key is absent.
 */
package com.raldeno.accountslice.fragments.favoritedesigner

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FavoriteDesignerFragmentArgs(
    val params: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION", "BundleDeclarationDetector")
        fun fromBundle(bundle: Bundle): FavoriteDesignerFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = FavoriteDesignerFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return FavoriteDesignerFragmentArgs(__params)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION", "BundleDeclarationDetector")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FavoriteDesignerFragmentArgs {
            // A key that is present but mapped to null also gives null, the same result as a
            // missing key.
            val __params : String? = if (savedStateHandle.contains("params")) {
                savedStateHandle.get<String?>("params")
            } else {
                null
            }
            return FavoriteDesignerFragmentArgs(__params)
        }
    }
}
