/*
 * Moves four navigation arguments for a brand-filter screen between a typed data class and
 * Android's string-keyed Bundle or SavedStateHandle. toBundle writes each field under a key equal
 * to its property name, and the two companion factories read those same keys back, so the key
 * strings must match in all three places. openKeyboardOnAppear is optional and falls back to
 * false. The other three are required: a missing key or a null value ends in
 * IllegalArgumentException, checked in the fixed order currentGender, selectedBrands, listingId.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * selectedBrands is an array, so data-class equals and hashCode compare it by reference, not by
 * its contents.
 */
data class FilterAllBrandsFragmentArgs(
    val currentGender: Int,
    val selectedBrands: Array<String>,
    val listingId: String,
    val openKeyboardOnAppear: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        // All four keys are always written, including a false boolean, so a round trip through
        // fromBundle never falls back to a default.
        val result = Bundle()
        result.putBoolean("openKeyboardOnAppear", this.openKeyboardOnAppear)
        result.putInt("currentGender", this.currentGender)
        result.putStringArray("selectedBrands", this.selectedBrands)
        result.putString("listingId", this.listingId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilterAllBrandsFragmentArgs {
            var openKeyboardOnAppear = false
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(FilterAllBrandsFragmentArgs::class.java.classLoader)
            // The key check tells an absent key apart from a stored false; when the key is absent,
            // the default false is kept.
            if (bundle.containsKey("openKeyboardOnAppear")) {
                openKeyboardOnAppear = bundle.getBoolean("openKeyboardOnAppear")
            }
            val currentGender: Int
            // The nesting means the first missing key is the one reported; for example, a bundle
            // holding only currentGender=1 fails on selectedBrands and never looks at listingId.
            if (bundle.containsKey("currentGender")) {
                currentGender = bundle.getInt("currentGender")
                val selectedBrands: Array<String>
                if (bundle.containsKey("selectedBrands")) {
                    // A present key whose value is null is rejected separately from a missing key.
                    selectedBrands = bundle.getStringArray("selectedBrands") ?: throw IllegalArgumentException("Argument \"selectedBrands\" is marked as non-null but was passed a null value.")
                    if (bundle.containsKey("listingId")) {
                        val listingId = bundle.getString("listingId") ?: throw IllegalArgumentException("Argument \"listingId\" is marked as non-null but was passed a null value.")
                        return FilterAllBrandsFragmentArgs(currentGender, selectedBrands, listingId, openKeyboardOnAppear)
                    } else {
                        throw IllegalArgumentException("Required argument \"listingId\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"selectedBrands\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentGender\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilterAllBrandsFragmentArgs {
            var openKeyboardOnAppear = false
            if (savedStateHandle.contains("openKeyboardOnAppear")) {
                // Unlike Bundle.getBoolean, get returns a nullable boxed value, so a key stored
                // with null throws instead of reading as false.
                openKeyboardOnAppear = savedStateHandle.get<Boolean>("openKeyboardOnAppear") ?: throw IllegalArgumentException("Argument \"openKeyboardOnAppear\" of type boolean does not support null values")
            }
            val currentGender: Int
            if (savedStateHandle.contains("currentGender")) {
                // The Int arrives boxed; a null stored under a present key is rejected because the
                // field is a non-null primitive.
                currentGender = savedStateHandle.get<Int>("currentGender") ?: throw IllegalArgumentException("Argument \"currentGender\" of type integer does not support null values")
                val selectedBrands: Array<String>
                if (savedStateHandle.contains("selectedBrands")) {
                    selectedBrands = savedStateHandle.get<Array<String>>("selectedBrands") ?: throw IllegalArgumentException("Argument \"selectedBrands\" is marked as non-null but was passed a null value")
                    if (savedStateHandle.contains("listingId")) {
                        val listingId = savedStateHandle.get<String>("listingId") ?: throw IllegalArgumentException("Argument \"listingId\" is marked as non-null but was passed a null value")
                        return FilterAllBrandsFragmentArgs(currentGender, selectedBrands, listingId, openKeyboardOnAppear)
                    } else {
                        throw IllegalArgumentException("Required argument \"listingId\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"selectedBrands\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentGender\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
