/*
 * Holds the single required string argument "params" and rebuilds it from either a Bundle or a
 * SavedStateHandle. Both factories throw IllegalArgumentException when the key is missing and when
 * it maps to null, so every instance has a non-null params.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class ImagePreviewFragmentArgs(
    public val params: String
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ImagePreviewFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(ImagePreviewFragmentArgs::class.java.classLoader)
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return ImagePreviewFragmentArgs(__params)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            ImagePreviewFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                __params = savedStateHandle.get<String>("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return ImagePreviewFragmentArgs(__params)
        }
    }
}
