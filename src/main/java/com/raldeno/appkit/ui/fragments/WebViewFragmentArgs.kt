/*
 * Builds the argument object for a web view screen from either a Bundle or a SavedStateHandle, and
 * both readers apply the same defaults. An absent key gives null for title, fullscreen and style,
 * a single space for url, and false for hidenavigation. A key that is present but holds null is
 * rejected for url in both readers, and for hidenavigation only in the SavedStateHandle reader.
 */
package com.raldeno.appkit.ui.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The constructor defaults match the fallbacks used by both readers, so an object built with no
 * arguments equals one read from an empty container.
 */
data class WebViewFragmentArgs(
    val title: String? = null,
    val url: String = " ",
    val fullscreen: String? = null,
    val style: String? = null,
    val hidenavigation: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before any get call so that unparcelling the bundle resolves
            // this app's classes.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __url: String
            if (bundle.containsKey("url")) {
                // A present but null url throws instead of falling back: putString("url", null)
                // fails, while leaving the key out yields " ".
                __url = bundle.getString("url")
                    ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                __url = " "
            }
            val __fullscreen: String?
            if (bundle.containsKey("fullscreen")) {
                __fullscreen = bundle.getString("fullscreen")
            } else {
                __fullscreen = null
            }
            val __style: String?
            if (bundle.containsKey("style")) {
                __style = bundle.getString("style")
            } else {
                __style = null
            }
            val __hidenavigation: Boolean
            if (bundle.containsKey("hidenavigation")) {
                // getBoolean cannot return null, so this path needs no null check the way the
                // SavedStateHandle path does.
                __hidenavigation = bundle.getBoolean("hidenavigation")
            } else {
                __hidenavigation = false
            }
            return WebViewFragmentArgs(__title, __url, __fullscreen, __style, __hidenavigation)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            val __title: String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
            } else {
                __title = null
            }
            val __url: String
            if (savedStateHandle.contains("url")) {
                __url = savedStateHandle["url"]
                    ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
            } else {
                __url = " "
            }
            val __fullscreen: String?
            if (savedStateHandle.contains("fullscreen")) {
                __fullscreen = savedStateHandle["fullscreen"]
            } else {
                __fullscreen = null
            }
            val __style: String?
            if (savedStateHandle.contains("style")) {
                __style = savedStateHandle["style"]
            } else {
                __style = null
            }
            // The type is nullable because the handle can return null for a present key; the check
            // below ensures only a non-null value reaches the constructor.
            val __hidenavigation: Boolean?
            if (savedStateHandle.contains("hidenavigation")) {
                __hidenavigation = savedStateHandle["hidenavigation"]
                if (__hidenavigation == null) {
                    throw IllegalArgumentException("Argument \"hidenavigation\" of type boolean does not support null values")
                }
            } else {
                __hidenavigation = false
            }
            return WebViewFragmentArgs(__title, __url, __fullscreen, __style, __hidenavigation)
        }
    }
}
