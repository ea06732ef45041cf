/*
 * Links two pointcuts on FavouriteBrandsSharedViewModel so that a tracking id taken before a
 * favourite change is used when that change is tracked. The id is kept in a field of the single
 * shared aspect instance.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.utils.getTopBaseFragment
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

/**
 * Saves the tracking id of the top-most page fragment before a favourite brand
 * is toggled, and afterwards tags a favourite page action with that tracking id.
 */
@Aspect
internal class FavouriteBrandsAspect {

  /**
   * Set by captureTrackingId and never cleared, so a later trackFavourite reuses the last id
   * captured; it holds null if no top fragment or uuid was found.
   */
  private var trackingId: String? = null

  @Before(
    "execution(* com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel.modifyFavouriteBrand(..))"
  )
  public fun captureTrackingId() {
    trackingId = getTopBaseFragment()?.trackingMetadata?.uuid
  }

  @After(
    "execution(* com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel.trackFavouriteBrand(..)) && args(brandId, isFavorite)"
  )
  public fun trackFavourite(brandId: String, isFavorite: Boolean) {
    trackingId?.let { nonNullTrackingId ->
      val action =
        PageAction(tid = OmniPageActions.FAVORITE.tid, uniqueViewId = nonNullTrackingId, value = "$brandId, $isFavorite")
      // value joins the two arguments, so brand "42" unfavourited gives "42, false"; the
      // PageAction is turned into a JSON-style value, and payload is null if that value is not a
      // Map.
      @Suppress("UNCHECKED_CAST")
      val payload = moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any>
      tagOmniPageAction(payload)
    }
  }

    companion object {
        /**
         * aspectOf and hasAspect give woven code this one instance, so trackingId is shared across
         * every advised call.
         */
        private val INSTANCE = FavouriteBrandsAspect()
        @JvmStatic fun aspectOf(): FavouriteBrandsAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
