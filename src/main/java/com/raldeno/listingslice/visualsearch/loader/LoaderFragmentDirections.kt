/*
 * Describes the navigation action from the loader screen to the result screen, carrying a
 * ResultUiState under the "searchResult" key. The private constructor means this class is never
 * instantiated.
 */
package com.raldeno.listingslice.visualsearch.loader

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.result.ResultUiState
import java.io.Serializable

public class LoaderFragmentDirections private constructor() {
    public data class ActionLoaderFragmentToResultFragment(
        public val searchResult: ResultUiState
    ) : NavDirections {
        public override val actionId: Int = R.id.action_loaderFragment_to_resultFragment

        /**
         * A fresh Bundle is built on every read of this property, so changes made to a returned
         * Bundle are not kept.
         */
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is on the declared class of ResultUiState, not on the runtime value.
                // Parcelable is tested first, so a type implementing both interfaces is stored as
                // a Parcelable, and a type implementing neither throws.
                if (Parcelable::class.java.isAssignableFrom(ResultUiState::class.java)) {
                    result.putParcelable("searchResult", this.searchResult as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ResultUiState::class.java)) {
                    result.putSerializable("searchResult", this.searchResult as Serializable)
                } else {
                    throw UnsupportedOperationException(ResultUiState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    public companion object
}
