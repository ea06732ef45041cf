/*
 * Carries the two required arguments of a navigation destination, a listing id and a total count,
 * and rebuilds them from either a Bundle or a SavedStateHandle. toBundle writes both values under
 * the same keys that fromBundle and fromSavedStateHandle read, so a value written by toBundle
 * reads back as an equal instance. Both readers throw IllegalArgumentException when a key is
 * missing or holds null, and never fall back to a default.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class FilterFragmentArgs(
    val listingId: String,
    val totalCount: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("listingId", this.listingId)
        __result.putInt("totalCount", this.totalCount)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterFragmentArgs {
            // Setting the class loader first lets the Bundle unparcel its stored values with this
            // class's loader.
            bundle.setClassLoader(FilterFragmentArgs::class.java.classLoader)
            val __listingId : String?
            if (bundle.containsKey("listingId")) {
                __listingId = bundle.getString("listingId")
                if (__listingId == null) {
                    throw IllegalArgumentException("Argument \"listingId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listingId\" is missing and does not have an android:defaultValue")
            }
            val __totalCount : Int
            if (bundle.containsKey("totalCount")) {
                // getInt cannot signal absence, so containsKey decides presence and a stored 0
                // counts as a real total.
                __totalCount = bundle.getInt("totalCount")
            } else {
                throw IllegalArgumentException("Required argument \"totalCount\" is missing and does not have an android:defaultValue")
            }
            return FilterFragmentArgs(__listingId, __totalCount)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilterFragmentArgs {
            val __listingId : String?
            if (savedStateHandle.contains("listingId")) {
                __listingId = savedStateHandle["listingId"]
                if (__listingId == null) {
                    throw IllegalArgumentException("Argument \"listingId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listingId\" is missing and does not have an android:defaultValue")
            }
            val __totalCount : Int?
            if (savedStateHandle.contains("totalCount")) {
                __totalCount = savedStateHandle["totalCount"]
                // Unlike the Bundle path, the handle returns a nullable Int, so a key stored with
                // a null value is rejected here.
                if (__totalCount == null) {
                    throw IllegalArgumentException("Argument \"totalCount\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"totalCount\" is missing and does not have an android:defaultValue")
            }
            return FilterFragmentArgs(__listingId, __totalCount)
        }
    }
}
