package com.raldeno.accountslice.fragments.address

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments data class for the [AddressListFragment].
 *
 * @property params Optional parameters passed to the fragment.
 *
 * This data class is used to encapsulate the arguments passed to the [AddressListFragment]
 * during navigation or other interactions. It provides methods to create an instance from a [Bundle]
 * or [SavedStateHandle] and implements the [NavArgs] interface to enable type-safe navigation with the
 * Android Jetpack Navigation component.
 */
data class AddressListFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {

        /**
         * Creates an instance of [AddressListFragmentArgs] from a [Bundle].
         *
         * @param bundle The [Bundle] containing the arguments.
         * @return An instance of [AddressListFragmentArgs] populated with data from the bundle.
         *
         * This method is used by the navigation component to create an instance of the arguments
         * from a [Bundle]. It ensures type-safe argument passing between fragments.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressListFragmentArgs {
            // The class loader is set before any read so the bundle's values unmarshal with this
            // app's classes.
            bundle.classLoader = AddressListFragmentArgs::class.java.classLoader
            // Whether "params" was never passed or was passed as null, the result is the same null
            // params.
            val __params : String? = if (bundle.containsKey("params")) {
                bundle.getString("params")
            } else {
                null
            }
            return AddressListFragmentArgs(__params)
        }

        /**
         * Creates an instance of [AddressListFragmentArgs] from a [SavedStateHandle].
         *
         * @param savedStateHandle The [SavedStateHandle] containing the saved state arguments.
         * @return An instance of [AddressListFragmentArgs] populated with data from the saved state handle.
         *
         * This method is used by the navigation component to create an instance of the arguments
         * from a [SavedStateHandle]. It ensures type-safe argument passing between fragments.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AddressListFragmentArgs {
            // This mirrors fromBundle, so both restore paths build the same arguments for the same
            // stored value.
            val __params : String? = if (savedStateHandle.contains("params")) {
                // A non-String value stored under "params" throws ClassCastException here rather
                // than being skipped.
                savedStateHandle["params"]
            } else {
                null
            }
            return AddressListFragmentArgs(__params)
        }
    }
}
