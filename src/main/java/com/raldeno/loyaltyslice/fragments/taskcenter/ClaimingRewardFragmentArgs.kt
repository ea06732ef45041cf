/*
 * Carries the single required navigation argument, a ClaimingRewardParameter stored under the key
 * "params". toBundle writes it as a Parcelable or, failing that, as a Serializable, chosen by
 * checking the parameter class rather than the instance. fromBundle and fromSavedStateHandle read
 * it back from the matching source. Both readers throw IllegalArgumentException when the key is
 * missing or holds null. Every method throws UnsupportedOperationException if the class implements
 * neither interface.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ClaimingRewardFragmentArgs(
    val params: ClaimingRewardParameter
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is always stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java)) {
            result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java)) {
            result.putSerializable("params", this.params as Serializable)
        } else {
            throw UnsupportedOperationException(ClaimingRewardParameter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClaimingRewardFragmentArgs {
            // The class loader is set before reading, so that a Parcelable value can be
            // unmarshalled with a loader that can find this module's classes.
            bundle.setClassLoader(ClaimingRewardFragmentArgs::class.java.classLoader)
            val __params : ClaimingRewardParameter?
            if (bundle.containsKey("params")) {
                if (Parcelable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java)) {
                    // A stored value of any other type makes this cast throw ClassCastException.
                    __params = bundle.get("params") as ClaimingRewardParameter?
                } else {
                    throw UnsupportedOperationException(ClaimingRewardParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // so the two cases give different messages.
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            return ClaimingRewardFragmentArgs(__params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ClaimingRewardFragmentArgs {
            val __params : ClaimingRewardParameter?
            if (savedStateHandle.contains("params")) {
                if (Parcelable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java) ||
                    Serializable::class.java.isAssignableFrom(ClaimingRewardParameter::class.java)) {
                    // Unlike fromBundle, no class loader is set here, and the value is read from
                    // the handle as it is, with the same missing and null checks below.
                    __params = savedStateHandle.get<ClaimingRewardParameter?>("params")
                } else {
                    throw UnsupportedOperationException(ClaimingRewardParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__params == null) {
                    throw IllegalArgumentException("Argument \"params\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"params\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return ClaimingRewardFragmentArgs(__params)
        }
    }
}
