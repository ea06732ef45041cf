/*
 * Holds per-tier spend thresholds, which are read from JSON as strings, and turns the threshold
 * for a user's tier into a localized spend sentence. Bronze gets a fixed string chosen by a
 * feature flag. The other four tiers get a template filled with their threshold formatted as a
 * price with zero fraction digits.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.user.UserTier
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.toPriceString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TierCardInfo(
  val currencyCode: String?,
  val silver: String?,
  val gold: String?,
  val platinum: String?,
  @Json(name = "privateclient") val privateClient: String?,
) {

  fun getSpendText(userTier: UserTier?): String {
    return if (userTier == UserTier.BRONZE) {
      if (Feature.ENROLL_ACCOUNT_CREATION.isEnabled()) {
        localizedString(R.string.loyalty_access_landing_tier_card_bronze_spend_new)
      } else {
        localizedString(R.string.loyalty_access_landing_tier_card_bronze_spend)
      }
    } else {
      // A null or unlisted tier maps to "", and a missing threshold also falls back to "", so the
      // template may be filled with an empty value.
      val spend = when (userTier) {
        UserTier.SILVER -> silver
        UserTier.GOLD -> gold
        UserTier.PLATINUM -> platinum
        UserTier.PRIVATE_CLIENT -> privateClient
        else -> ""
      } ?: ""

      localizedString(
        R.string.loyalty_access_landing_tier_card_others_spend,
        spend.toDoubleOrNull()?.toPriceString(fractionDigits = FractionDigits.ZERO) ?: ""
      )
    }
  }
}
