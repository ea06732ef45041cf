/*
 * Guide section row that pairs title and info text with its step items, drawn with
 * view_non_access_guide.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.adapters.NonAccessGuideItem

class NonAccessGuideModel(
    val title: String,
    val info: String,
    val items: List<NonAccessGuideItem>
) : NonAccessModel(R.layout.view_non_access_guide)
