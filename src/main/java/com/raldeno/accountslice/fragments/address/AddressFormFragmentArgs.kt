package com.raldeno.accountslice.fragments.address

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments data class for the [AddressFormFragment].
 *
 * @property params Optional parameters passed to the fragment.
 *
 * This data class is used to encapsulate the arguments passed to the [AddressFormFragment]
 * during navigation or other interactions. It provides methods to create an instance from a [Bundle]
 * or [SavedStateHandle] and implements the [NavArgs] interface to enable type-safe navigation with the
 * Android Jetpack Navigation component.
 */
data class AddressFormFragmentArgs(
    val params: String? = null
) : NavArgs {
    companion object {

        /**
         * Creates an instance of [AddressFormFragmentArgs] from the provided [Bundle].
         *
         * @param bundle The [Bundle] containing the arguments passed to the fragment.
         * @return An instance of [AddressFormFragmentArgs] populated with the arguments from the bundle.
         *
         * This function is used by the navigation component to deserialize arguments from a [Bundle].
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressFormFragmentArgs {
            // Setting the class loader first lets the bundle unmarshal its values with this app's
            // classes.
            bundle.classLoader = AddressFormFragmentArgs::class.java.classLoader
            // An absent key and a key stored with a null value both give null, so callers cannot
            // tell the two apart.
            val __params : String? = if (bundle.containsKey("params")) {
                bundle.getString("params")
            } else {
                null
            }
            return AddressFormFragmentArgs(__params)
        }

        /**
         * Creates an instance of [AddressFormFragmentArgs] from the provided [SavedStateHandle].
         *
         * @param savedStateHandle The [SavedStateHandle] containing the saved state of the fragment's arguments.
         * @return An instance of [AddressFormFragmentArgs] populated with the arguments from the saved state.
         *
         * This function is used by the navigation component to deserialize arguments from a [SavedStateHandle].
         * It allows the reconstruction of the fragment's arguments in a type-safe manner.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddressFormFragmentArgs {
            // Unlike the bundle path, no class loader is set here because the handle already holds
            // unmarshalled values.
            val __params : String? = if (savedStateHandle.contains("params")) {
                // A value of another type under "params" fails with ClassCastException at this
                // assignment instead of becoming null.
                savedStateHandle["params"]
            } else {
                null
            }
            return AddressFormFragmentArgs(__params)
        }
    }
}
