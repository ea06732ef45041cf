/*
 * Holds the optional "fileUri" string argument for the loader screen. It can write that argument
 * into a Bundle, and it can rebuild it from either a Bundle or a SavedStateHandle. Both readers
 * give null when the key is absent, which matches the constructor default.
 */
package com.raldeno.listingslice.visualsearch.loader

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LoaderFragmentArgs(
    val fileUri: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("fileUri", this.fileUri)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoaderFragmentArgs {
            bundle.classLoader = LoaderFragmentArgs::class.java.classLoader
            val __fileUri : String?
            if (bundle.containsKey("fileUri")) {
                __fileUri = bundle.getString("fileUri")
            } else {
                __fileUri = null
            }
            return LoaderFragmentArgs(__fileUri)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoaderFragmentArgs {
            val __fileUri : String?
            if (savedStateHandle.contains("fileUri")) {
                __fileUri = savedStateHandle.get<String?>("fileUri")
            } else {
                __fileUri = null
            }
            return LoaderFragmentArgs(__fileUri)
        }
    }
}
