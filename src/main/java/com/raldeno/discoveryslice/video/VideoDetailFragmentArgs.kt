/*
 * Carries the two navigation arguments of the video detail screen and converts them to and from a
 * Bundle or a SavedStateHandle. Both read paths treat "code" as required and non-null. If "params"
 * is absent, it falls back to null. toBundle always writes both keys, so a null params still
 * produces a present key that reads back as null.
 */
package com.raldeno.discoveryslice.video

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VideoDetailFragmentArgs(
    val code: String,
    val params: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("code", this.code)
        result.putString("params", this.params)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoDetailFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(VideoDetailFragmentArgs::class.java.classLoader)
            val code : String?
            if (bundle.containsKey("code")) {
                code = bundle.getString("code")
                if (code == null) {
                    throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            val params : String?
            if (bundle.containsKey("params")) {
                params = bundle.getString("params")
            } else {
                params = null
            }
            return VideoDetailFragmentArgs(code, params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VideoDetailFragmentArgs {
            val code : String?
            if (savedStateHandle.contains("code")) {
                code = savedStateHandle["code"]
                if (code == null) {
                    throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
            }
            val params : String?
            if (savedStateHandle.contains("params")) {
                params = savedStateHandle["params"]
            } else {
                params = null
            }
            return VideoDetailFragmentArgs(code, params)
        }
    }
}
