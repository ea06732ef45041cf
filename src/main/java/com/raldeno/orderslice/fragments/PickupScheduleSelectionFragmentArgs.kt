/*
 * Holds the one required navigation argument of the pickup schedule screen and converts it to and
 * from a Bundle or SavedStateHandle under the key "parameter". toBundle stores it as Parcelable or
 * Serializable depending on which interface PickupScheduleSelectionParameter implements.
 * fromBundle and fromSavedStateHandle read it back. Because the interface checks run at runtime on
 * the class, a parameter type that implements neither makes all three methods throw
 * UnsupportedOperationException. A missing key or a null value is rejected with
 * IllegalArgumentException, so a built instance never holds null.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.PickupScheduleSelectionParameter
import java.io.Serializable

data class PickupScheduleSelectionFragmentArgs(val parameter: PickupScheduleSelectionParameter) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(PickupScheduleSelectionParameter::class.java)) {
            result.putParcelable("parameter", this.parameter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PickupScheduleSelectionParameter::class.java)) {
            result.putSerializable("parameter", this.parameter as Serializable)
        } else {
            throw UnsupportedOperationException(PickupScheduleSelectionParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PickupScheduleSelectionFragmentArgs {
            // Uses this class's loader so that unparceling can find the app's parameter class when
            // the value is read.
            bundle.setClassLoader(PickupScheduleSelectionFragmentArgs::class.java.classLoader)
            @Suppress("NAME_SHADOWING")
            val __result : PickupScheduleSelectionFragmentArgs
            if (bundle.containsKey("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(PickupScheduleSelectionParameter::class.java) || Serializable::class.java.isAssignableFrom(PickupScheduleSelectionParameter::class.java)) {
                    // The stored value comes back untyped. If the key holds an object of some
                    // other type, this cast throws ClassCastException instead of the errors below.
                    val parameter = bundle.get("parameter") as PickupScheduleSelectionParameter?
                    if (parameter == null) {
                        throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value.")
                    }
                    __result = PickupScheduleSelectionFragmentArgs(parameter)
                } else {
                    throw UnsupportedOperationException(PickupScheduleSelectionParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default for this argument, so any bundle without the key is refused.
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            return __result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PickupScheduleSelectionFragmentArgs {
            @Suppress("NAME_SHADOWING")
            val __result : PickupScheduleSelectionFragmentArgs
            if (savedStateHandle.contains("parameter")) {
                if (Parcelable::class.java.isAssignableFrom(PickupScheduleSelectionParameter::class.java) || Serializable::class.java.isAssignableFrom(PickupScheduleSelectionParameter::class.java)) {
                    val parameter = savedStateHandle.get<PickupScheduleSelectionParameter?>("parameter")
                    if (parameter == null) {
                        throw IllegalArgumentException("Argument \"parameter\" is marked as non-null but was passed a null value")
                    }
                    __result = PickupScheduleSelectionFragmentArgs(parameter)
                } else {
                    throw UnsupportedOperationException(PickupScheduleSelectionParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parameter\" is missing and does not have an android:defaultValue")
            }
            return __result
        }
    }
}
