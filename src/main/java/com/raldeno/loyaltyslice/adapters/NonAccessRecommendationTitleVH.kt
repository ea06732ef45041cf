/*
 * Wraps the recommendation title binding and adds no bind logic of its own.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewNonAccessRecommendationTitleBinding

class NonAccessRecommendationTitleVH(val binding: ViewNonAccessRecommendationTitleBinding) :
    NonAccessViewHolder(binding.root)
