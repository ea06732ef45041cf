/*
 * Builds the navigation actions that leave the bag screen. Each nested data class pairs a fixed
 * action id with a getter that packs its fields into a new Bundle every time arguments is read.
 * The companion factories are the entry points and return these actions typed as NavDirections,
 * ready to hand to navigation.
 */
package com.raldeno.bagslice.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.raldeno.bagslice.R
import com.raldeno.bagslice.models.BagSizeSelect

public class BagFragmentDirections {
  public data class ActionBagFragmentToShippingFeeFragment(
    public val title: String? = null,
    public val content: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_bagFragment_to_shippingFeeFragment

    public override val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("content", this.content)
        return result
      }
  }

  /**
   * sizes and itemId are required and title may be null; a null title is still stored under its
   * key by putString.
   */
  public data class ActionBagFragmentToSizeSelectDialog(
    public val sizes: Array<BagSizeSelect>,
    public val itemId: String,
    public val title: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_bagFragment_to_sizeSelectDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        val result = Bundle()
        result.putParcelableArray("sizes", this.sizes as Array<Parcelable>)
        result.putString("title", this.title)
        result.putString("itemId", this.itemId)
        return result
      }
  }

  public companion object {
    /**
     * Both arguments default to null, so the shipping fee screen can be opened with no text.
     */
    public fun actionBagFragmentToShippingFeeFragment(title: String? = null, content: String? =
        null): NavDirections = ActionBagFragmentToShippingFeeFragment(title, content)

    public fun actionBagFragmentToSizeSelectDialog(
      sizes: Array<BagSizeSelect>,
      itemId: String,
      title: String? = null
    ): NavDirections = ActionBagFragmentToSizeSelectDialog(sizes, itemId, title)
  }
}
