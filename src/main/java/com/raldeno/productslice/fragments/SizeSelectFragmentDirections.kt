/*
 * Builds navigation requests out of the size selection screen, one data class per destination.
 * Each request pairs a navigation action id with a Bundle that carries one string under the key
 * "params".
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.productslice.R

class SizeSelectFragmentDirections {
    companion object

    data class ActionSizeSelectFragmentToSizeGuideFragment(
        val params: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_sizeSelectFragment_to_sizeGuideFragment

        /**
         * Creates a new Bundle on every read, so no caller shares or mutates a stored one.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("params", this.params)
                return result
            }
    }

    data class ActionSizeSelectFragmentToBisFragment(
        val params: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_sizeSelectFragment_to_bisFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("params", this.params)
                return result
            }
    }

}
