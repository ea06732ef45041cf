/*
 * Pairs an optional campaign skin with an optional PLP promotion.
 */
package com.raldeno.pandakit.campaign

data class CampaignConfig(val skin: CampaignSkin?, val plpPromotion: PlpPromotion?)
