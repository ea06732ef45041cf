/*
 * Keeps an in-memory copy of the user's preferred brands and of per-gender recommendations, both
 * loaded from network services, and turns them into UI models. The fetch methods fill this state,
 * removeFavoriteDesigner edits only the local copy, and getFavoriteDesigners reads it. A fetch
 * must therefore run before anything appears; until then every gender maps to an empty list.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.models.PreferenceBrandUIModel
import com.raldeno.accountslice.models.RecommendationBrandUIModel
import com.raldeno.appservice.brand.BrandService
import com.raldeno.appservice.brand.PreferencesBrands
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.RecommendationBrand
import com.raldeno.appservice.recommendation.RecommendationBrandStrategy
import com.raldeno.appservice.recommendation.RecommendationService

class FavoriteDesignerRepository internal constructor(
    private val brandService: BrandService = ApiClient.retrofit.create(BrandService::class.java),
    private val recommendationService: RecommendationService = ApiClient.retrofit.create(RecommendationService::class.java)
) {

    /**
     * Null until fetchPreferencesBrands succeeds; that call's exceptions propagate to the caller
     * and leave the previous value in place.
     */
    private var preferences: PreferencesBrands? = null
    /**
     * Holds the last successful recommendation list for each gender; a gender that was never
     * fetched has no entry.
     */
    private val recommendations: MutableMap<GenderType, List<RecommendationBrand>> =
        mutableMapOf()

    suspend fun fetchPreferencesBrands() {
        preferences = brandService.fetchPreferencesBrands()
    }

    suspend fun fetchRecommendBrands(genderType: GenderType) {
        try {
            val result = recommendationService.fetchRecommendationBrands(
                RecommendationBrandStrategy.FAVORITE_DESIGNER,
                genderType
            )
            recommendations[genderType] = result
        } catch (e: Exception) {
            // A failed request keeps the previous recommendations
        }
    }

    fun getFavoriteDesigners(): Map<GenderType, List<FavoriteDesignerUIModel>> {
        return mapOf(
            GenderType.WOMAN to getFavoritesForGender(GenderType.WOMAN),
            GenderType.MAN to getFavoritesForGender(GenderType.MAN),
            GenderType.KID to getFavoritesForGender(GenderType.KID)
        )
    }

    /**
     * Changes only the local preferences, never the server. Every brand in that gender's list with
     * a matching brandId is dropped, duplicates included. A null preferences or a null list leaves
     * things unchanged, and genders other than WOMAN, MAN and KID are ignored.
     */
    fun removeFavoriteDesigner(genderType: GenderType, brandId: String) {
        when (genderType) {
            GenderType.WOMAN -> {
                preferences?.women?.let { brands ->
                    preferences = preferences?.copy(women = brands.filter { it.brandId != brandId })
                }
            }
            GenderType.MAN -> {
                preferences?.men?.let { brands ->
                    preferences = preferences?.copy(men = brands.filter { it.brandId != brandId })
                }
            }
            GenderType.KID -> {
                preferences?.kids?.let { brands ->
                    preferences = preferences?.copy(kids = brands.filter { it.brandId != brandId })
                }
            }
            else -> {}
        }
    }

    /**
     * Preference brands come first, followed by at most one recommendation: the first one stored
     * for that gender. For example, two WOMAN preference brands and three WOMAN recommendations
     * give three models, two PreferenceBrandUIModel entries and one RecommendationBrandUIModel.
     */
    private fun getFavoritesForGender(gender: GenderType): List<FavoriteDesignerUIModel> {
        val result = mutableListOf<FavoriteDesignerUIModel>()
        preferences?.let { pref ->
            val preferenceBrands = when (gender) {
                GenderType.WOMAN -> pref.women
                GenderType.MAN -> pref.men
                GenderType.KID -> pref.kids
                else -> emptyList()
            }
            result.addAll(preferenceBrands.orEmpty().map { brand ->
                PreferenceBrandUIModel.fromBrand(brand, gender)
            })
        }
        recommendations[gender]?.firstOrNull()?.let { brand ->
            result.add(
                RecommendationBrandUIModel.createFromBrand(
                    brand,
                    gender
                )
            )
        }
        return result
    }
}
