/*
 * Holds the itemId argument for the return-reason sheet and converts it to and from a Bundle or a
 * SavedStateHandle. Both readers treat a missing key as an empty id but throw when the key is
 * present with a null value, so every instance built here has a non-null itemId.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReturnReasonSelectionFragmentArgs(
    val itemId: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("itemId", this.itemId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReturnReasonSelectionFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = ReturnReasonSelectionFragmentArgs::class.java.classLoader
            val tmpItemId : String?
            if (bundle.containsKey("itemId")) {
                tmpItemId = bundle.getString("itemId")
                // A present-but-null entry is rejected rather than turned into the empty default.
                if (tmpItemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent key gives the same empty id as the constructor default.
                tmpItemId = ""
            }
            return ReturnReasonSelectionFragmentArgs(tmpItemId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            ReturnReasonSelectionFragmentArgs {
            val tmpItemId : String?
            if (savedStateHandle.contains("itemId")) {
                tmpItemId = savedStateHandle.get<String>("itemId")
                if (tmpItemId == null) {
                    throw IllegalArgumentException(
                        "Argument \"itemId\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                // This matches the Bundle path, so both sources give the same result for a missing
                // id.
                tmpItemId = ""
            }
            return ReturnReasonSelectionFragmentArgs(tmpItemId)
        }
    }
}
