/*
 * Carries the single required string argument of the video player screen and rebuilds it from a
 * Bundle or a SavedStateHandle. There is no default value: both factories throw
 * IllegalArgumentException when "params" is missing or mapped to null. A built instance therefore
 * always holds a non-null value, and the two error messages tell a missing key apart from an
 * explicit null.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VideoPlayerFragmentArgs(
    val params: String
) : NavArgs {
    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoPlayerFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels with this module's
            // loader.
            bundle.classLoader = VideoPlayerFragmentArgs::class.java.classLoader
            val __params : String?
            if (bundle.containsKey("params")) {
                __params = bundle.getString("params")
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return VideoPlayerFragmentArgs(
                params = __params
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VideoPlayerFragmentArgs {
            val __params : String?
            if (savedStateHandle.contains("params")) {
                // The value is read as a nullable string so that an explicit null can be rejected
                // with its own message.
                __params = savedStateHandle["params"]
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return VideoPlayerFragmentArgs(
                params = __params
            )
        }
    }
}
