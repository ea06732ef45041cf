/*
 * Holds the optional params string for the dynamic landing fragment and rebuilds it from either a
 * Bundle or a SavedStateHandle.
 */
package com.raldeno.campaign.dynamiclandingpage.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DynamicLandingFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DynamicLandingFragmentArgs {
            bundle.setClassLoader(DynamicLandingFragmentArgs::class.java.classLoader)
            val params : String?
            if (bundle.containsKey("params")) {
                params = bundle.getString("params")
            } else {
                params = null
            }
            return DynamicLandingFragmentArgs(params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DynamicLandingFragmentArgs {
            val params : String?
            if (savedStateHandle.contains("params")) {
                params = savedStateHandle["params"]
            } else {
                params = null
            }
            return DynamicLandingFragmentArgs(params)
        }
    }
}
