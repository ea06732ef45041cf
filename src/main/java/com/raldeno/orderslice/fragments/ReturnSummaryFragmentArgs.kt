/*
 * Carries one required ReturnSummaryParameter between navigation destinations by writing it into a
 * Bundle under the "parameter" key, and reading it back from either a Bundle or a
 * SavedStateHandle. Each path checks at run time whether the parameter type is Parcelable or
 * Serializable, and throws UnsupportedOperationException if it is neither. Both readers throw
 * IllegalArgumentException when the key is absent or holds null, so a successful read always
 * yields a non-null parameter.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.ReturnSummaryParameter
import java.io.Serializable

data class ReturnSummaryFragmentArgs(
    val parameter: ReturnSummaryParameter,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is always stored
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(ReturnSummaryParameter::class.java)) {
            result.putParcelable("parameter", this.parameter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReturnSummaryParameter::class.java)) {
            result.putSerializable("parameter", this.parameter as Serializable)
        } else {
            throw UnsupportedOperationException(ReturnSummaryParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReturnSummaryFragmentArgs {
            // The class loader must be set before get() so the Bundle can unmarshal the app's own
            // parameter class.
            bundle.setClassLoader(ReturnSummaryFragmentArgs::class.java.classLoader)
            val __parameter: ReturnSummaryParameter?
            if (bundle.containsKey("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(ReturnSummaryParameter::class.java) || Serializable::class.java.isAssignableFrom(ReturnSummaryParameter::class.java)) {
                    // The cast is to a nullable type, so a stored null passes here and is rejected
                    // just below. A value of some other type fails with ClassCastException.
                    __parameter = bundle.get("parameter") as ReturnSummaryParameter?
                    if (__parameter == null) {
                        throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ReturnSummaryParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key and a present-but-null value raise separate errors with different
                // messages.
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }

            return ReturnSummaryFragmentArgs(__parameter)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReturnSummaryFragmentArgs {
            val __parameter: ReturnSummaryParameter?
            if (savedStateHandle.contains("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(ReturnSummaryParameter::class.java) || Serializable::class.java.isAssignableFrom(ReturnSummaryParameter::class.java)) {
                    // No class loader setup is done here, unlike in fromBundle; the typed get
                    // reads the stored value directly.
                    __parameter = savedStateHandle.get<ReturnSummaryParameter?>("parameter")
                    if (__parameter == null) {
                        throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ReturnSummaryParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }

            return ReturnSummaryFragmentArgs(__parameter)
        }
    }
}
