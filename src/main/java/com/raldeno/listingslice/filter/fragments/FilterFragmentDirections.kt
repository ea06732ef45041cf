/*
 * Describes the single navigation action from the filter screen to the all-brands screen as a
 * NavDirections value that pairs the action's resource id with a Bundle of its arguments. Callers
 * use the companion factory, which only forwards its parameters to the data class.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.raldeno.listingslice.R

class FilterFragmentDirections private constructor() {
  public data class ActionFilterFragmentToFilterAllBrandsFragment(
    public val currentGender: Int,
    public val selectedBrands: Array<String?>,
    public val listingId: String,
    public val openKeyboardOnAppear: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_filterFragment_to_filterAllBrandsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val __result = Bundle()
        // The Bundle is rebuilt on every read of arguments. openKeyboardOnAppear is written each
        // time, so the receiver gets false when the caller leaves it out.
        __result.putBoolean("openKeyboardOnAppear", this.openKeyboardOnAppear)
        __result.putInt("currentGender", this.currentGender)
        __result.putStringArray("selectedBrands", this.selectedBrands)
        __result.putString("listingId", this.listingId)
        return __result
      }
  }

  public companion object {
    public fun actionFilterFragmentToFilterAllBrandsFragment(
      currentGender: Int,
      selectedBrands: Array<String?>,
      listingId: String,
      openKeyboardOnAppear: Boolean = false
    ): NavDirections =
        ActionFilterFragmentToFilterAllBrandsFragment(currentGender, selectedBrands, listingId,
        openKeyboardOnAppear)
  }
}
