/*
 * Holds the optional params string for the reward detail screen and rebuilds it from either a
 * Bundle or a SavedStateHandle, giving null when the key is absent.
 */
package com.raldeno.loyaltyslice.fragments.loyaltycenter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RewardDetailFragmentArgs(
        val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RewardDetailFragmentArgs {
            // Sets the loader before any read so the bundle's contents are unparcelled with this
            // class's loader.
            bundle.setClassLoader(RewardDetailFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                // getString gives null for a stored null, so that case matches an absent key.
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return RewardDetailFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RewardDetailFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // A key stored with a null value also yields null, the same as a missing key.
                __params = savedStateHandle["params"]
            } else {
                __params = null
            }
            return RewardDetailFragmentArgs(__params)
        }
    }
}
