/*
 * Rebuilds the item listing screen's navigation arguments from either a Bundle or a
 * SavedStateHandle. Both factories apply the same rules: "params" must be present and non-null,
 * and "title" is optional. A missing "params" and a null "params" each throw
 * IllegalArgumentException, with different messages.
 */
package com.raldeno.campaign.billboard.itemlisting.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class ItemListingFragmentArgs(
    val params: String,
    val title: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemListingFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(ItemListingFragmentArgs::class.java.classLoader)
            // "title" becomes null when the key is absent, matching the constructor default.
            return ItemListingFragmentArgs(
                params = if (bundle.containsKey("params")) {
                    // A key that exists but holds null is rejected separately from an absent key.
                    bundle.getString("params")
                        ?: throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                } else throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue"),
                title = bundle.getString("title")
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ItemListingFragmentArgs {
            return ItemListingFragmentArgs(
                params = if (savedStateHandle.contains("params")) {
                    // Applies the same non-null rule as fromBundle, but reads from the saved state
                    // instead.
                    savedStateHandle["params"]
                        ?: throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                } else throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue"),
                title = savedStateHandle["title"]
            )
        }
    }
}
