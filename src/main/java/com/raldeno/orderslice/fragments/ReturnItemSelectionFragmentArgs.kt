/*
 * Holds the required ReturnItemSelectionParameter argument of ReturnItemSelectionFragment and
 * moves it in and out of a Bundle or SavedStateHandle under the key selectionParameter. The
 * parameter type's serialization is checked by reflection at run time. Writing uses putParcelable
 * when the class is Parcelable, otherwise putSerializable when it is Serializable, and throws
 * UnsupportedOperationException when it is neither. Reading turns a missing key or a null value
 * into an IllegalArgumentException, so the non-null field is never built from absent data.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionParameter
import java.io.Serializable

data class ReturnItemSelectionFragmentArgs(
    val selectionParameter: ReturnItemSelectionParameter
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ReturnItemSelectionParameter::class.java)) {
            __result.putParcelable("selectionParameter", this.selectionParameter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReturnItemSelectionParameter::class.java)) {
            __result.putSerializable("selectionParameter", this.selectionParameter as Serializable)
        } else {
            throw UnsupportedOperationException(ReturnItemSelectionParameter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReturnItemSelectionFragmentArgs {
            // Sets this class's loader on the bundle so the stored parameter's class can be
            // resolved when it is unpacked.
            bundle.setClassLoader(ReturnItemSelectionFragmentArgs::class.java.classLoader)
            val __selectionParameter : ReturnItemSelectionParameter?
            if (bundle.containsKey("selectionParameter")) {
                if (Parcelable::class.java.isAssignableFrom(ReturnItemSelectionParameter::class.java) ||
                            Serializable::class.java.isAssignableFrom(ReturnItemSelectionParameter::class.java)) {
                    // Both storage forms are read back with a plain get and a cast; a stored value
                    // of another type fails the cast with ClassCastException.
                    __selectionParameter = bundle.get("selectionParameter") as ReturnItemSelectionParameter?
                } else {
                    throw UnsupportedOperationException(ReturnItemSelectionParameter::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, just like a missing key, which
                // keeps the argument non-null.
                if (__selectionParameter == null) {
                    throw IllegalArgumentException("Argument \"selectionParameter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectionParameter\" is missing and does not have an android:defaultValue")
            }
            return ReturnItemSelectionFragmentArgs(__selectionParameter)
        }

        /**
         * Mirrors fromBundle, reading through the handle's get operator and applying the same type
         * check and null rules; no class loader is set on this path.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ReturnItemSelectionFragmentArgs {
            val __selectionParameter : ReturnItemSelectionParameter?
            if (savedStateHandle.contains("selectionParameter")) {
                if (Parcelable::class.java.isAssignableFrom(ReturnItemSelectionParameter::class.java) ||
                            Serializable::class.java.isAssignableFrom(ReturnItemSelectionParameter::class.java)) {
                    __selectionParameter = savedStateHandle["selectionParameter"]
                } else {
                    throw UnsupportedOperationException(ReturnItemSelectionParameter::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__selectionParameter == null) {
                    throw IllegalArgumentException("Argument \"selectionParameter\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectionParameter\" is missing and does not have an android:defaultValue")
            }
            return ReturnItemSelectionFragmentArgs(__selectionParameter)
        }
    }
}
