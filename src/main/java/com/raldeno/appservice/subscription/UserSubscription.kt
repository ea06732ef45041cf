package com.raldeno.appservice.subscription

import com.raldeno.appkit.moshi.NotNullInt
import com.squareup.moshi.JsonClass

/**
 * Represents a user's subscriptions.
 *
 * @property number The page number.
 * @property totalPages The total number of pages.
 * @property totalItems The total number of items.
 * @property entries The subscription entries.
 */
@JsonClass(generateAdapter = true)
public data class UserSubscription(
  @NotNullInt public val number: Int,
  @NotNullInt public val totalPages: Int,
  @NotNullInt public val totalItems: Int,
  public val entries: List<Entry>,
) {
  /**
   * Represents a subscriptions entry.
   *
   * @property id The entry identifier.
   * @property cultureCode The culture code.
   * @property subscriberId The subscriber identifier.
   * @property topics The subscribed topics.
   */
  @JsonClass(generateAdapter = true)
  public data class Entry(
    public val id: String,
    public val cultureCode: String?,
    public val subscriberId: String?,
    public val topics: List<SubscriptionTopic>?,
  )
}
