/*
 * Holds the three navigation arguments for the size sheet and converts them to and from a Bundle
 * or a SavedStateHandle. toBundle writes the keys "sizes", "title" and "itemId", and both readers
 * look up the same keys, so the names must match in all three places. The readers enforce the same
 * rules: sizes and itemId are required and non-null, and title is optional. A missing or null
 * required value throws IllegalArgumentException.
 */
package com.raldeno.bagslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.bagslice.models.BagSizeSelect

data class BagSizeSelectFragmentArgs(
    val sizes: Array<BagSizeSelect>,
    val itemId: String,
    val title: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("sizes", this.sizes)
        // title is written even when it is null, so fromBundle finds the key and reads back null.
        result.putString("title", this.title)
        result.putString("itemId", this.itemId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BagSizeSelectFragmentArgs {
            // The class loader lets the bundle rebuild BagSizeSelect instances when reading the
            // parcelable array.
            bundle.classLoader = BagSizeSelectFragmentArgs::class.java.classLoader
            val __sizes : Array<BagSizeSelect>?
            if (bundle.containsKey("sizes")) {
                val __array = bundle.getParcelableArray("sizes")
                if (__array != null) {
                    // The stored array is typed as Parcelable, so each element is cast one by one
                    // into a typed array; any element that is not a BagSizeSelect throws
                    // ClassCastException.
                    __sizes = Array<BagSizeSelect>(__array.size) {__array[it] as BagSizeSelect}
                } else {
                    __sizes = null
                }
            } else {
                throw IllegalArgumentException("Required argument \"sizes\" is missing and does not have an android:defaultValue")
            }
            // This catches a key that is present but holds null, which gets a different message
            // from a missing key.
            if (__sizes == null) {
                throw IllegalArgumentException("Argument \"sizes\" is marked as non-null but was passed a null value.")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                // A missing title falls back to null, so the sheet may be shown without a title.
                __title = null
            }
            val __itemId : String?
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getString("itemId")
                // itemId may be absent from neither source; a present key holding null is also
                // rejected.
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            // The constructor order is sizes, itemId, title, which differs from the order in which
            // toBundle writes the keys.
            return BagSizeSelectFragmentArgs(__sizes, __itemId, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BagSizeSelectFragmentArgs {
            val __sizes : Array<BagSizeSelect>?
            if (savedStateHandle.contains("sizes")) {
                val __array = savedStateHandle.get<Array<Parcelable>>("sizes")
                if (__array != null) {
                    // Uses the same element-by-element cast as fromBundle, with the same
                    // ClassCastException on a wrong element type.
                    __sizes = Array<BagSizeSelect>(__array.size) {__array[it] as BagSizeSelect}
                } else {
                    __sizes = null
                }
            } else {
                throw IllegalArgumentException("Required argument \"sizes\" is missing and does not have an android:defaultValue")
            }
            if (__sizes == null) {
                throw IllegalArgumentException("Argument \"sizes\" is marked as non-null but was passed a null value")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
            } else {
                __title = null
            }
            val __itemId : String?
            if (savedStateHandle.contains("itemId")) {
                __itemId = savedStateHandle["itemId"]
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            return BagSizeSelectFragmentArgs(__sizes, __itemId, __title)
        }
    }
}
