package com.raldeno.pandakit.recommendation

// Marker for list items that RecommendPaddingItemDecoration treats as recommendations.
interface RecommendationItem
