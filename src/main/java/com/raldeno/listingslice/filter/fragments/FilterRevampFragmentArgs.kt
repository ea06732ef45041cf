/*
 * Holds the filter screen's two navigation arguments, a listing id and a total count, and rebuilds
 * them from either a Bundle or a SavedStateHandle. Both factories require each key to be present
 * and throw IllegalArgumentException otherwise, so a caller never gets partly filled arguments. A
 * null listing id is also rejected.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FilterRevampFragmentArgs(
    val listingId: String,
    val totalCount: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterRevampFragmentArgs {
            // Setting the class loader before any key is read lets the bundle unparcel its
            // contents with this app's classes.
            bundle.classLoader = FilterRevampFragmentArgs::class.java.classLoader
            val tmpListingId : String?
            if (bundle.containsKey("listingId")) {
                tmpListingId = bundle.getString("listingId")
                if (tmpListingId == null) {
                    throw IllegalArgumentException("Argument \"listingId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listingId\" is missing and does not have an android:defaultValue")
            }
            if (bundle.containsKey("totalCount")) {
                // getInt cannot return null, so unlike the SavedStateHandle path there is no null
                // check here; a value of another type stored under this key would read as 0.
                val tmpTotalCount : Int = bundle.getInt("totalCount")
                return FilterRevampFragmentArgs(tmpListingId, tmpTotalCount)
            } else {
                throw IllegalArgumentException("Required argument \"totalCount\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FilterRevampFragmentArgs {
            val tmpListingId : String?
            if (savedStateHandle.contains("listingId")) {
                tmpListingId = savedStateHandle["listingId"]
                if (tmpListingId == null) {
                    throw IllegalArgumentException("Argument \"listingId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listingId\" is missing and does not have an android:defaultValue")
            }
            val tmpTotalCount : Int?
            if (savedStateHandle.contains("totalCount")) {
                // The handle returns a nullable Int, so a key that is present but holds null is
                // caught below instead of silently becoming 0.
                tmpTotalCount = savedStateHandle["totalCount"]
                if (tmpTotalCount == null) {
                    throw IllegalArgumentException("Argument \"totalCount\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"totalCount\" is missing and does not have an android:defaultValue")
            }
            return FilterRevampFragmentArgs(tmpListingId, tmpTotalCount)
        }
    }
}
