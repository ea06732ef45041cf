/*
 * Carries one required navigation argument, an OrderTrackingPagerParameter stored under the key
 * "parameter", into and out of a Bundle or a SavedStateHandle. toBundle picks putParcelable or
 * putSerializable by checking at runtime which interface the parameter's class implements. The two
 * factories read the same key back and reject a missing key or a null value with
 * IllegalArgumentException. If the class implements neither interface, all three methods throw
 * UnsupportedOperationException. OrderTrackingPagerFragment obtains an instance through navArgs().
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.OrderTrackingPagerParameter
import java.io.Serializable

data class OrderTrackingPagerFragmentArgs(
    val parameter: OrderTrackingPagerParameter
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not the instance. If the class implements both
        // interfaces, Parcelable wins because it is tested first.
        if (Parcelable::class.java.isAssignableFrom(OrderTrackingPagerParameter::class.java)) {
            result.putParcelable("parameter", this.parameter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OrderTrackingPagerParameter::class.java)) {
            result.putSerializable("parameter", this.parameter as Serializable)
        } else {
            throw UnsupportedOperationException(OrderTrackingPagerParameter::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderTrackingPagerFragmentArgs {
            // Set before any read so the stored value can be unparceled with classes visible to
            // this module.
            bundle.classLoader = OrderTrackingPagerFragmentArgs::class.java.classLoader
            val __parameter : OrderTrackingPagerParameter?
            if (bundle.containsKey("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(OrderTrackingPagerParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderTrackingPagerParameter::class.java)) {
                    // bundle.get returns the value however it was stored, Parcelable or
                    // Serializable. The cast is to a nullable type, so a stored null reaches the
                    // explicit check below instead of failing the cast.
                    __parameter = bundle.get("parameter") as OrderTrackingPagerParameter?
                } else {
                    throw UnsupportedOperationException(OrderTrackingPagerParameter::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // An absent key and a present null are kept as separate failures, each with its
                // own message.
                if (__parameter == null) {
                    throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            return OrderTrackingPagerFragmentArgs(__parameter)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderTrackingPagerFragmentArgs {
            val __parameter : OrderTrackingPagerParameter?
            if (savedStateHandle.contains("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(OrderTrackingPagerParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(OrderTrackingPagerParameter::class.java)) {
                    // A typed get is used here, so no separate cast step is needed.
                    __parameter = savedStateHandle.get<OrderTrackingPagerParameter?>("parameter")
                } else {
                    throw UnsupportedOperationException(OrderTrackingPagerParameter::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__parameter == null) {
                    throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            return OrderTrackingPagerFragmentArgs(__parameter)
        }
    }
}
