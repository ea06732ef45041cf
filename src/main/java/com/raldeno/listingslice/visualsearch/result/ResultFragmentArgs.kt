/*
 * Converts the visual search result between ResultFragmentArgs and the Bundle or SavedStateHandle
 * that carries navigation arguments, under the key "searchResult". toBundle writes the value, and
 * the two factories read it back, each rejecting a missing key or null value with
 * IllegalArgumentException. All three check at run time whether ResultUiState is Parcelable or
 * Serializable and throw UnsupportedOperationException when it is neither.
 */
package com.raldeno.listingslice.visualsearch.result

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ResultFragmentArgs(
    val searchResult: ResultUiState,
) : NavArgs {
    /**
     * Covers the casts below, which follow the run-time type checks rather than a type the
     * compiler can prove.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that is both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ResultUiState::class.java)) {
            result.putParcelable("searchResult", this.searchResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResultUiState::class.java)) {
            result.putSerializable("searchResult", this.searchResult as Serializable)
        } else {
            throw UnsupportedOperationException(
                ResultUiState::class.java.name + " must implement Parcelable or " +
                    "Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResultFragmentArgs {
            // Sets the class loader so the stored ResultUiState class can be found when the value
            // is unmarshalled.
            bundle.setClassLoader(ResultFragmentArgs::class.java.classLoader)
            val __searchResult : ResultUiState?
            if (bundle.containsKey("searchResult")) {
                if (Parcelable::class.java.isAssignableFrom(ResultUiState::class.java) ||
                    Serializable::class.java.isAssignableFrom(ResultUiState::class.java)) {
                    // Either storage form is read back through bundle.get and cast to the nullable
                    // type.
                    __searchResult = bundle.get("searchResult") as ResultUiState?
                } else {
                    throw UnsupportedOperationException(ResultUiState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing one.
                if (__searchResult == null) {
                    throw IllegalArgumentException(
                        "Argument \"searchResult\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchResult\" is missing and does not have an android:defaultValue")
            }
            return ResultFragmentArgs(__searchResult)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ResultFragmentArgs {
            val __searchResult : ResultUiState?
            if (savedStateHandle.contains("searchResult")) {
                if (Parcelable::class.java.isAssignableFrom(ResultUiState::class.java) ||
                    Serializable::class.java.isAssignableFrom(ResultUiState::class.java)) {
                    __searchResult = savedStateHandle.get<ResultUiState?>("searchResult")
                } else {
                    throw UnsupportedOperationException(ResultUiState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__searchResult == null) {
                    throw IllegalArgumentException(
                        "Argument \"searchResult\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"searchResult\" is missing and does not have an android:defaultValue")
            }
            return ResultFragmentArgs(__searchResult)
        }
    }
}
