/*
 * Lists brand recommendation strategies whose toString returns the raw value, such as new_in.
 */
package com.raldeno.appservice.recommendation

enum class BrandRecommendationStrategy(val rawValue: String) {
    NEW_IN("new_in"),
    EMPTY_BAG_RECS("emptybag_recs_v1");

    override fun toString(): String = rawValue

    companion object
}
