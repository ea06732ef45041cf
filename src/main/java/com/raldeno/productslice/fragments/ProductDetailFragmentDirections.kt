/*
 * Describes the navigation action from product detail to its more-style destination. It packs
 * params into the argument bundle under the key that ProductDetailFragmentArgs reads.
 */
package com.raldeno.productslice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.productslice.R

class ProductDetailFragmentDirections private constructor() {
  data class ActionPdpFragmentMoreStyle(
    val params: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_pdpFragment_more_style

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("params", this.params)
        return result
      }
  }

  companion object
}
