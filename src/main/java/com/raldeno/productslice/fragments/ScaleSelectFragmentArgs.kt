/*
 * Carries the array of size-guide selections that the scale picker needs, and moves it to and from
 * a Bundle or a SavedStateHandle under the key "contents". toBundle writes the array as
 * parcelables. The two factories read it back and cast each element to SizeGuideSelection. Both
 * reject a missing key or a null value with IllegalArgumentException, so a built instance always
 * holds a non-null array.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.productslice.model.SizeGuideSelection

data class ScaleSelectFragmentArgs(val contents: Array<SizeGuideSelection>) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("contents", this.contents)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScaleSelectFragmentArgs {
            // The class loader is set before reading so the Bundle can unparcel the
            // SizeGuideSelection elements.
            bundle.classLoader = ScaleSelectFragmentArgs::class.java.classLoader
            val __contents: Array<SizeGuideSelection>?
            if (bundle.containsKey("contents")) {
                val __array = bundle.getParcelableArray("contents")
                if (__array != null) {
                    // getParcelableArray returns Array<Parcelable>, so each element is cast one by
                    // one, and any element of another type throws ClassCastException. An empty
                    // array passes and gives empty contents.
                    __contents = __array.map { it as SizeGuideSelection }.toTypedArray()
                } else {
                    __contents = null
                }
            } else {
                throw IllegalArgumentException("Required argument \"contents\" is missing and does not have an android:defaultValue")
            }
            if (__contents == null) {
                throw IllegalArgumentException("Argument \"contents\" is marked as non-null but was passed a null value.")
            }
            return ScaleSelectFragmentArgs(__contents)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScaleSelectFragmentArgs {
            val __contents: Array<SizeGuideSelection>?
            if (savedStateHandle.contains("contents")) {
                val __array = savedStateHandle.get<Array<Parcelable>?>("contents")
                if (__array != null) {
                    // This uses the same per-element cast as fromBundle, so both paths return a
                    // new, correctly typed array.
                    __contents = __array.map { it as SizeGuideSelection }.toTypedArray()
                } else {
                    __contents = null
                }
            } else {
                throw IllegalArgumentException("Required argument \"contents\" is missing and does not have an android:defaultValue")
            }
            if (__contents == null) {
                throw IllegalArgumentException("Argument \"contents\" is marked as non-null but was passed a null value")
            }
            return ScaleSelectFragmentArgs(__contents)
        }
    }
}
