package com.raldeno.appservice.user

public enum class UserTier(public val benefitName: String?) {
  /**
   * The default tier, returned when no tier matches a benefit name.
   */
  NONE(null),

  BRONZE("bronze-access"),

  SILVER("silver-access"),

  GOLD("gold-access"),

  PLATINUM("platinum-access"),

  PRIVATE_CLIENT("private-client-access");

  public companion object {
    /**
     * Both null and unknown names give NONE. A null name matches NONE directly, since its
     * benefitName is null.
     */
    public fun fromBenefitName(benefitName: String?): UserTier =
        values().firstOrNull { tier -> tier.benefitName == benefitName } ?: NONE
  }
}
