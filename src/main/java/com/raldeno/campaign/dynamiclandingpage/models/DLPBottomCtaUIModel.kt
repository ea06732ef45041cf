/*
 * A UI item tagged BOTTOM_CTA that carries a deep link, which must not be null.
 */
package com.raldeno.campaign.dynamiclandingpage.models

data class DLPBottomCtaUIModel(
    val deepLink: String
) : DynamicLandingPageUIModel(viewType = DLPViewType.BOTTOM_CTA)
