/*
 * Holds the navigation arguments of the web view screen and builds them from a Bundle or a
 * SavedStateHandle. Both builders follow the same rules: url is required and non-null, title
 * defaults to a single space, fullscreen and style default to null, and hidenavigation defaults to
 * false.
 */
package com.raldeno.pandakit.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PandaWebViewFragmentArgs(
    val url: String,
    val title: String? = " ",
    val fullscreen: String? = null,
    val style: String? = null,
    val hidenavigation: Boolean = false,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PandaWebViewFragmentArgs {
            // The bundle's class loader is set before any value is read, so values are unparceled
            // with this class's loader.
            bundle.classLoader = PandaWebViewFragmentArgs::class.java.classLoader
            return PandaWebViewFragmentArgs(
                title = if (bundle.containsKey("title")) {
                    bundle.getString("title")
                } else {
                    " "
                },
                url = bundle.run {
                    // A missing key or a null value throws IllegalArgumentException, so the
                    // fragment cannot be built without a URL.
                    if (containsKey("url")) {
                        getString("url")
                            ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                    } else
                        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
                },
                fullscreen = if (bundle.containsKey("fullscreen")) {
                    bundle.getString("fullscreen")
                } else {
                    null
                },
                style = if (bundle.containsKey("style")) {
                    bundle.getString("style")
                } else {
                    null
                },
                hidenavigation = if (bundle.containsKey("hidenavigation")) {
                    // The key was already found, so getBoolean's false fallback for a missing key
                    // never applies here.
                    bundle.getBoolean("hidenavigation")
                } else {
                    false
                }
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PandaWebViewFragmentArgs {
            return PandaWebViewFragmentArgs(
                title = if (savedStateHandle.contains("title")) {
                    savedStateHandle.get<String>("title")
                } else {
                    " "
                },
                url = if (savedStateHandle.contains("url")) {
                    savedStateHandle.get<String>("url")
                        ?: throw java.lang.IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
                } else {
                    throw java.lang.IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
                },
                fullscreen = if (savedStateHandle.contains("fullscreen")) {
                    savedStateHandle.get<String>("fullscreen")
                } else {
                    null
                },
                style = if (savedStateHandle.contains("style")) {
                    savedStateHandle.get<String>("style")
                } else {
                    null
                },
                hidenavigation = if (savedStateHandle.contains("hidenavigation")) {
                    // Unlike fromBundle, a present key with a null value throws here instead of
                    // becoming false.
                    savedStateHandle.get<Boolean?>("hidenavigation")
                        ?: throw java.lang.IllegalArgumentException("Argument \"hidenavigation\" of type boolean does not support null values")
                } else {
                    false
                }
            )
        }
    }
}
