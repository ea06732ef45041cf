/*
 * Video section row holding its benefit list, drawn with view_non_access_video.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.content.models.BenefitModel

class NonAccessVideoModel(val benefits: List<BenefitModel>) :
    NonAccessModel(R.layout.view_non_access_video)
