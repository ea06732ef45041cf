/*
 * Carries the title, gender and saved list state for a New In home section. Brands and
 * recommendation are set on it after construction and read by NewInUiState.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.BrandRecommendation
import com.raldeno.appservice.recommendation.RecommendationBrand
import com.raldeno.pandakit.utils.ListState

class NewInWidget(
    override val title: String?,
    val gender: GenderType?,
    val stateMap: MutableMap<String, ListState>?
) : HomeWidget(title = title) {
    /**
     * These two mutable fields are left out of copy, equals, hashCode and toString, so a copy
     * starts with no recommendation and no brands.
     */
    var recommendation: BrandRecommendation? = null
    var brands: List<RecommendationBrand> = emptyList()

    fun copy(
        title: String? = this.title,
        gender: GenderType? = this.gender,
        stateMap: MutableMap<String, ListState>? = this.stateMap
    ): NewInWidget {
        return NewInWidget(title, gender, stateMap)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewInWidget) return false

        if (title != other.title) return false
        if (gender != other.gender) return false
        if (stateMap != other.stateMap) return false

        return true
    }

    /**
     * Combines the three constructor fields with the usual 31 multiplier and counts a null field
     * as 0, which keeps it in line with equals.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (stateMap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NewInWidget(title=$title, gender=$gender, stateMap=$stateMap)"
    }


}
