/*
 * Converts an OrderTrackingParameter to and from a Bundle or a SavedStateHandle under the single
 * key "parameter". Writing prefers Parcelable over Serializable, and reading accepts either. Both
 * directions throw UnsupportedOperationException when the type is neither. Reading also throws
 * IllegalArgumentException when the key is absent or holds null, so a fragment started without
 * this argument fails as soon as its args are read.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter
import java.io.Serializable

data class OrderTrackingFragmentArgs(val parameter: OrderTrackingParameter) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the declared class, not the instance, so every call takes the same
        // branch.
        if (Parcelable::class.java.isAssignableFrom(OrderTrackingParameter::class.java)) {
            result.putParcelable("parameter", this.parameter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderTrackingParameter::class.java)) {
            result.putSerializable("parameter", this.parameter as Serializable)
        } else {
            throw UnsupportedOperationException(OrderTrackingParameter::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        /**
         * navArgs resolves this method by reflection when args come from a fragment's arguments
         * bundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderTrackingFragmentArgs {
            // Sets the class loader so the stored Parcelable or Serializable can be rebuilt from
            // this module's classes.
            bundle.classLoader = OrderTrackingFragmentArgs::class.java.classLoader
            val __parameter : OrderTrackingParameter?
            if (bundle.containsKey("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(OrderTrackingParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderTrackingParameter::class.java)) {
                    __parameter = bundle.get("parameter") as OrderTrackingParameter?
                } else {
                    throw UnsupportedOperationException(OrderTrackingParameter::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing one, only with a
                // different message.
                if (__parameter == null) {
                    throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            return OrderTrackingFragmentArgs(__parameter)
        }

        /**
         * Follows the same rules as fromBundle but reads from a SavedStateHandle, which needs no
         * class loader step.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderTrackingFragmentArgs {
            val __parameter : OrderTrackingParameter?
            if (savedStateHandle.contains("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(OrderTrackingParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderTrackingParameter::class.java)) {
                    __parameter = savedStateHandle.get<OrderTrackingParameter?>("parameter")
                } else {
                    throw UnsupportedOperationException(OrderTrackingParameter::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__parameter == null) {
                    throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            return OrderTrackingFragmentArgs(__parameter)
        }
    }
}
