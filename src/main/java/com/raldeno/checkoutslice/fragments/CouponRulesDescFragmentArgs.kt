/*
 * Carries the optional title and content strings for the coupon rules description screen, rebuilt
 * from either a Bundle or a SavedStateHandle. Both factories read the keys "title" and "content",
 * and a missing key gives null, matching the constructor defaults.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CouponRulesDescFragmentArgs(
    val title: String? = null,
    val content: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponRulesDescFragmentArgs {
            // The class loader is set before any read so that values in the bundle are unparcelled
            // with this class's loader.
            bundle.classLoader = CouponRulesDescFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __content : String?
            if (bundle.containsKey("content")) {
                __content = bundle.getString("content")
            } else {
                __content = null
            }
            return CouponRulesDescFragmentArgs(__title, __content)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CouponRulesDescFragmentArgs {
            // Mirrors fromBundle key for key, so both sources yield the same arguments for the
            // same stored values.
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
            return CouponRulesDescFragmentArgs(__title, __content)
        }
    }
}
