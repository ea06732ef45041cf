/*
 * Pairs each recommendation strategy with a fixed string in rawValue, and toString returns that
 * string so a constant can be used directly wherever text is expected.
 */
package com.raldeno.appservice.recommendation

enum class RecommendationStrategy(val rawValue: String) {
    HOME_RECOMMENDATION("appchina_home_recsmodule_a"),
    SOCIAL_RECS("social_recs"),
    HOME_HOT_SELLERS_NEAR_YOU("appchina_home_module_in_a"),
    HOME_HOT_SELLERS_NEAR_YOU_GUEST("appchina_home_module_out_a"),
    PDP_GENERIC("appchina_pdp_generic_b"),
    DYNAMIC_LANDING("dynamic_landing_v1"),
    BAG_NO_STOCK("appchina_bag_nostock_out_a"),
    SOCIAL_RECS_RANKING("social_recs_ranking"),
    BAG_RECS("bag_recs_v1"),
    TINDER_RECS("tinder_recs"),
    DISCOUNT_ZONE_RECS("discountzone_recs_v1"),
    ME_RECOMMENDATION("mepage_recs"),
    EMPTY_BAG_RECS("emptybag_recs_v1"),
    PDP_BRAND_ZONE_RECS("pdp_brand_zone_recs_v1");

    override fun toString() = rawValue

    /**
     * It declares no members, so any functions reached through it must be companion extensions.
     */
    companion object
}
