/*
 * Holds the single optional navigation argument of ReturnExplanationFragment, a string stored
 * under the key params, and converts it to and from a Bundle or a SavedStateHandle.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReturnExplanationFragmentArgs(
    val params: String? = null
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // The key is written even when params is null, so a round trip keeps the null.
        __result.putString("params", this.params)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReturnExplanationFragmentArgs {
            bundle.setClassLoader(ReturnExplanationFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
            } else {
                __params = null
            }
            return ReturnExplanationFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReturnExplanationFragmentArgs
            {
            // Mirrors fromBundle: a handle without the key also gives null.
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle["params"]
            } else {
                __params = null
            }
            return ReturnExplanationFragmentArgs(__params)
        }
    }
}
