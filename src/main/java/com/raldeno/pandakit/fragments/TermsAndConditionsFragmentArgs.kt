/*
 * Holds the optional navigation arguments for a terms-and-conditions screen and rebuilds them from
 * either a Bundle or a SavedStateHandle. Both factories read each key only when it is present and
 * otherwise fall back to the constructor's defaults: null title and content, a 0.6 height fraction
 * and a non-horizontal pop-up. They part ways on a key that is present but null for the two
 * primitive fields: the SavedStateHandle path throws, while the Bundle path reads them with
 * getFloat and getBoolean.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TermsAndConditionsFragmentArgs(
    val title: String? = null,
    val content: String? = null,
    val maxHeightPercentage: Float = 0.6f,
    val isPopUpHorizontal: Boolean = false
) : NavArgs {
    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TermsAndConditionsFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels with this
            // module's loader.
            bundle.classLoader = TermsAndConditionsFragmentArgs::class.java.classLoader
            // Each field falls back to its default when its key is absent; for example, a bundle
            // holding only "title" yields maxHeightPercentage 0.6f and isPopUpHorizontal false.
            return TermsAndConditionsFragmentArgs(
                title = if (bundle.containsKey("title")) bundle.getString("title") else null,
                content = if (bundle.containsKey("content")) bundle.getString("content") else null,
                maxHeightPercentage = if (bundle.containsKey("maxHeightPercentage")) bundle.getFloat("maxHeightPercentage") else 0.6f,
                isPopUpHorizontal = if (bundle.containsKey("isPopUpHorizontal")) bundle.getBoolean("isPopUpHorizontal") else false
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TermsAndConditionsFragmentArgs {
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
            } else {
                __title = null
            }
            val __content : String?
            if (savedStateHandle.contains("content")) {
                __content = savedStateHandle["content"]
            } else {
                __content = null
            }
            val __maxHeightPercentage : Float?
            if (savedStateHandle.contains("maxHeightPercentage")) {
                __maxHeightPercentage = savedStateHandle["maxHeightPercentage"]
                // A key that is present but mapped to null is rejected here rather than replaced
                // by the 0.6f default.
                if (__maxHeightPercentage == null) {
                    throw IllegalArgumentException("Argument \"maxHeightPercentage\" of type float does not support null values")
                }
            } else {
                __maxHeightPercentage = 0.6f
            }
            val __isPopUpHorizontal : Boolean?
            if (savedStateHandle.contains("isPopUpHorizontal")) {
                __isPopUpHorizontal = savedStateHandle["isPopUpHorizontal"]
                // Same rule as the height: an explicit null is an error, and only a missing key
                // gets the false default.
                if (__isPopUpHorizontal == null) {
                    throw IllegalArgumentException("Argument \"isPopUpHorizontal\" of type boolean does not support null values")
                }
            } else {
                __isPopUpHorizontal = false
            }
            return TermsAndConditionsFragmentArgs(
                title = __title,
                content = __content,
                maxHeightPercentage = __maxHeightPercentage,
                isPopUpHorizontal = __isPopUpHorizontal
            )
        }
    }
}
