/*
 * Builds the navigation request from the visual search preview to the loader screen. The request
 * carries an optional file URI string as a Bundle argument. Instances come only from the companion
 * factory.
 */
package com.raldeno.listingslice.visualsearch.preview

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.listingslice.R

class PreviewFragmentDirections private constructor() {
    data class ActionVisualSearchFragmentToLoaderFragment(
        val fileUri: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_visualSearchFragment_to_loaderFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null fileUri is still stored under the "fileUri" key, and the receiving screen
                // must read this same key.
                result.putString("fileUri", this.fileUri)
                return result
            }
    }

    companion object {
        fun actionVisualSearchFragmentToLoaderFragment(fileUri: String? = null): NavDirections =
                ActionVisualSearchFragmentToLoaderFragment(fileUri)
    }
}
