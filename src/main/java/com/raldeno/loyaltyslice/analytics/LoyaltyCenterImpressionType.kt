/*
 * Lists the fixed set of loyalty dashboard modules that impression tracking can report. Each
 * module is a singleton carrying its source type text, source group descriptions, content type and
 * module index. The var fields are mutable state held on these singletons, so a change made
 * through one reference is seen by every other user of the same object.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel

/**
 * Define the possible values for the sourceType attribute of the GTVModel.Impression
 */
sealed class LoyaltyCenterImpressionType constructor(
    val sourceType: String,
    var sourceGroupDescription: List<GTVModel.SourceGroupDescription> = listOf(),
    val contentType: ExitInteraction.ContentType = ExitInteraction.ContentType.CURATED,
    var moduleIndex: Int = 0,
    var isImpressed: Boolean = false,
    var sourceDescription: List<String> = listOf(),
    var itemCoordinates: List<GTVModel.ItemCoordinate> = listOf(),
    var moduleWasInteracted: Boolean = false
) {

    /**
     * Only module built with DYNAMIC content; the others keep the CURATED default. Index 1 puts it
     * first among the numbered modules.
     */
    object Card : LoyaltyCenterImpressionType(
        sourceType = "Access Card",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_DASHBOARD),
        ExitInteraction.ContentType.DYNAMIC,
        moduleIndex = 1
    )


    /**
     * No moduleIndex is passed, so it stays at the default 0, as it also does for Partner, FAQ and
     * Feedback.
     */
    object Event : LoyaltyCenterImpressionType(
        "Exclusive Activity",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_EXCLUSIVE_ACTIVITY)
    )

    /**
     * Index 3 orders it after Reward at 2, even though it is declared first.
     */
    object Coupon : LoyaltyCenterImpressionType(
        "Coupon",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_COUPON),
        moduleIndex = 3

        )

    object Reward : LoyaltyCenterImpressionType(
        "Reward",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_REWARD),
        moduleIndex = 2

        )


    object Partner : LoyaltyCenterImpressionType(
        "Partner Reward",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_PARTNER_REWARD)
    )


    object FAQ : LoyaltyCenterImpressionType(
        "FAQ",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_FAQ)
    )

    object Feedback : LoyaltyCenterImpressionType(
        "Feedback",
        listOf(GTVModel.SourceGroupDescription.LOYALTY_FEEDBACK)
    )


    /**
     * Only type given no source group description, so that list stays empty.
     */
    object Brands : LoyaltyCenterImpressionType(
        "Access Exclusive Brands"

    )

}
