/*
 * Data-free header row for the recommendations, with its own title layout.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

class NonAccessRecommendationTitleModel : NonAccessModel(R.layout.view_non_access_recommendation_title)
