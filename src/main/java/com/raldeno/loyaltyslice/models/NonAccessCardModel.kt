/*
 * Card bound to the view_non_access_card layout, holding its NonAccessCardItem entries.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

class NonAccessCardModel(
    val items: List<NonAccessCardItem>
) : NonAccessModel(R.layout.view_non_access_card)
