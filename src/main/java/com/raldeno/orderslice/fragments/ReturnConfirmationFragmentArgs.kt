/*
 * Carries the single required navigation argument, a ReturnConfirmationParameter, to and from a
 * Bundle or SavedStateHandle under the key "parameter". toBundle chooses the Parcelable or
 * Serializable put by checking the parameter's class. Both readers reject a missing key, an
 * unsupported class or a null value with exceptions.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.ReturnConfirmationParameter
import java.io.Serializable

data class ReturnConfirmationFragmentArgs(
    val parameter: ReturnConfirmationParameter
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable; the check is on the declared class, so the same branch runs on every call.
        if (Parcelable::class.java.isAssignableFrom(ReturnConfirmationParameter::class.java)) {
            result.putParcelable("parameter", this.parameter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(
                ReturnConfirmationParameter::class.java
            )
        ) {
            result.putSerializable("parameter", this.parameter as Serializable)
        } else {
            // Reached only when the class implements neither interface, and the bundle is never
            // returned in that case.
            throw UnsupportedOperationException(
                ReturnConfirmationParameter::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReturnConfirmationFragmentArgs {
            // The bundle needs this class loader to rebuild the custom parameter class when it is
            // read.
            bundle.classLoader = ReturnConfirmationFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("parameter")) {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            // This is the same class check as in toBundle, done after the key check, so a missing
            // key is reported first.
            if (!(Parcelable::class.java.isAssignableFrom(ReturnConfirmationParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(ReturnConfirmationParameter::class.java))
            ) {
                throw UnsupportedOperationException(
                    ReturnConfirmationParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A stored value of another type makes this cast throw ClassCastException rather than
            // return null.
            val parameter: ReturnConfirmationParameter? =
                bundle.get("parameter") as ReturnConfirmationParameter?
            if (parameter == null) {
                // A key that is present with a null value is rejected here, separately from a
                // missing key.
                throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value.")
            }
            return ReturnConfirmationFragmentArgs(parameter)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReturnConfirmationFragmentArgs {
            // Mirrors fromBundle, but a SavedStateHandle needs no class loader set before reading.
            if (!savedStateHandle.contains("parameter")) {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            if (!(Parcelable::class.java.isAssignableFrom(ReturnConfirmationParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(ReturnConfirmationParameter::class.java))
            ) {
                throw UnsupportedOperationException(
                    ReturnConfirmationParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            val parameter: ReturnConfirmationParameter? =
                savedStateHandle.get<ReturnConfirmationParameter>("parameter")
            if (parameter == null) {
                throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value")
            }
            return ReturnConfirmationFragmentArgs(parameter)
        }
    }
}
