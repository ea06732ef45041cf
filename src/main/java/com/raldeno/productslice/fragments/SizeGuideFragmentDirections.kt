/*
 * Describes the navigation action from the size guide screen to the scale picker. It packs the
 * selection array into the action's arguments under the same "contents" key that
 * ScaleSelectFragmentArgs reads back.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.productslice.R
import com.raldeno.productslice.model.SizeGuideSelection

class SizeGuideFragmentDirections private constructor() {
    data class ActionSizeGuideFragmentToScaleSelectFragment(val contents: Array<SizeGuideSelection>) :
            NavDirections {
        override val actionId: Int = R.id.action_sizeGuideFragment_to_scaleSelectFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments.
                val result = Bundle()
                result.putParcelableArray("contents", this.contents)
                return result
            }
    }

    companion object
}
