/*
 * Holds the two optional navigation arguments for the brand new-in screen and rebuilds them from
 * either a Bundle or a SavedStateHandle. Both factories read the same "brandId" and "gender" keys
 * and leave a field null when its key is absent.
 */
package com.raldeno.listingslice.plp.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BrandNewInFragmentArgs(
    val brandId: String? = null,
    val gender: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BrandNewInFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = BrandNewInFragmentArgs::class.java.classLoader
            // A key that is present but mapped to null still yields null, the same as a missing
            // key.
            return BrandNewInFragmentArgs(
                brandId = if (bundle.containsKey("brandId")) bundle.getString("brandId") else null,
                gender = if (bundle.containsKey("gender")) bundle.getString("gender") else null
            )
        }
        @JvmStatic
        fun fromSavedStateHandle(
            savedStateHandle: SavedStateHandle
        ):
            BrandNewInFragmentArgs
        {
            return BrandNewInFragmentArgs(
            brandId = if (savedStateHandle.contains("brandId")) {
                savedStateHandle["brandId"]
            } else {
                null
            },
            gender = if (savedStateHandle.contains("gender")) {
                savedStateHandle["gender"]
            } else {
                null
                }
            )
        }
    }
}
