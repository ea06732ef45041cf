package com.raldeno.accountslice.fragments.country

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Data class representing the arguments required to navigate to the [CountryListFragment].
 *
 * @property operationType A string indicating the type of operation to be performed when selecting a country.
 *                          Defaults to "SELECT_COUNTY".
 */
data class CountryListFragmentArgs(
    val operationType: String? = "SELECT_COUNTY"
) : NavArgs {
    /**
     * Converts the current [CountryListFragmentArgs] instance to a [Bundle].
     *
     * @return a [Bundle] containing the operation type.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        // The key is always written, even when operationType is null, so reading this bundle back
        // keeps null instead of restoring the default.
        __result.putString("operationType", this.operationType)
        return __result
    }

    companion object {

        /**
         * Creates a [CountryListFragmentArgs] instance from the given [Bundle].
         *
         * @param bundle The [Bundle] containing the fragment's arguments.
         * @return A [CountryListFragmentArgs] instance with the operation type extracted from the [Bundle].
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): CountryListFragmentArgs {
            bundle.classLoader = CountryListFragmentArgs::class.java.classLoader
            // Only an absent key gets the default. A key present with a null value stays null,
            // unlike the constructor default.
            val __operationType : String? = if (bundle.containsKey("operationType")) {
                bundle.getString("operationType")
            } else {
                "SELECT_COUNTY"
            }
            return CountryListFragmentArgs(__operationType)
        }

        /**
         * Creates a [CountryListFragmentArgs] instance from the given [SavedStateHandle].
         *
         * @param savedStateHandle The [SavedStateHandle] containing the fragment's saved state.
         * @return A [CountryListFragmentArgs] instance with the operation type extracted from the [SavedStateHandle].
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CountryListFragmentArgs {
            val __operationType : String? = if (savedStateHandle.contains("operationType")) {
                // A value of another type under "operationType" throws ClassCastException at this
                // assignment.
                savedStateHandle["operationType"]
            } else {
                "SELECT_COUNTY"
            }
            return CountryListFragmentArgs(__operationType)
        }
    }
}
