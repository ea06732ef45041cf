/*
 * Holds the one required string navigation argument, "params", and rebuilds it from either a
 * fragment argument Bundle or a SavedStateHandle. Both factories run the same two checks in order:
 * the key must be present, then its value must be non-null. Either failure throws
 * IllegalArgumentException, so no default is ever supplied.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class OrderNpsFragmentArgs(
    val params: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderNpsFragmentArgs {
            // The class loader is set before any read so the Bundle can resolve classes from this
            // module when it unparcels its contents.
            bundle.classLoader = OrderNpsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("params")) {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but mapped to null passes the containsKey check above, so this
            // second check is what separates a missing argument from an explicit null.
            val params = bundle.getString("params") ?: throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
            return OrderNpsFragmentArgs(params)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OrderNpsFragmentArgs {
            if (!savedStateHandle.contains("params")) {
                throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            }
            val params = savedStateHandle.get<String?>("params") ?: throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
            return OrderNpsFragmentArgs(params)
        }
    }
}
