/*
 * Turns a tracking or impression type into the 1-based position of its bottom sheet module, placed
 * after the loaded access cards, and classifies clicked URLs by keyword for the aspect.
 */
@file:JvmName("LoyaltyCenterFragmentAspectKt")

package com.raldeno.loyaltyslice.analytics

import com.raldeno.appkit.common.Result
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.models.ContentUIModel
import com.raldeno.loyaltyslice.models.EventUIModel
import com.raldeno.loyaltyslice.models.LoyaltyCenterTrackingType
import com.raldeno.loyaltyslice.models.PartnerUIModel
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import kotlin.reflect.KClass

// Position of a bottom sheet module, counted after the loaded access cards.
fun getRealIndex(vm: LoyaltyCenterViewModel, cls: KClass<out BottomSheetUIModel>): Int {

    // Only the exact runtime class matches, so subclasses of cls don't count; a missing list or a
    // missing module counts as index 0.
    val index = vm.bottomSheetItems?.firstOrNull { it::class == cls }?.moduleIndex ?: 0
    // Cards count only when the access result has loaded successfully. For example, 3 cards and a
    // module index of 2 give 6, and with nothing loaded the result is 1.
    val cardSize = (vm.accessResult.value as? Result.Success)?.value?.size ?: 0
    return cardSize + index + 1
}

/**
 * Types without a bottom sheet module map to 0; FEEDBACK and FAQ share the content module's
 * position.
 */
fun getBottomSheetIndex(vm: LoyaltyCenterViewModel, type: LoyaltyCenterTrackingType): Int {
    return when (type) {
        LoyaltyCenterTrackingType.EVENT ->
            getRealIndex(vm = vm, cls = EventUIModel::class)
        LoyaltyCenterTrackingType.PARTNER ->
            getRealIndex(vm = vm, cls = PartnerUIModel::class)
        LoyaltyCenterTrackingType.FEEDBACK, LoyaltyCenterTrackingType.FAQ ->
            getRealIndex(vm = vm, cls = ContentUIModel::class)
        LoyaltyCenterTrackingType.EXCLUSIVE_BRANDS ->
            getRealIndex(vm = vm, cls = BrandItemUIModel::class)
        else -> 0
    }
}

/**
 * Mirrors the tracking-type overload, for impression types.
 */
fun getBottomSheetIndex(vm: LoyaltyCenterViewModel, type: LoyaltyCenterImpressionType): Int {
    return when (type) {
        LoyaltyCenterImpressionType.Partner ->
            getRealIndex(vm = vm, cls = PartnerUIModel::class)
        LoyaltyCenterImpressionType.Event ->
            getRealIndex(vm = vm, cls = EventUIModel::class)
        LoyaltyCenterImpressionType.Feedback, LoyaltyCenterImpressionType.FAQ ->
            getRealIndex(vm = vm, cls = ContentUIModel::class)
        LoyaltyCenterImpressionType.Brands ->
            getRealIndex(vm = vm, cls = BrandItemUIModel::class)
        else -> 0
    }
}

/**
 * A null receiver is never a match.
 */
private fun String?.containsIgnoreCase(text: String): Boolean = this != null && this.contains(text, true)

/**
 * This is a substring match, so any text containing faq in any letter case qualifies.
 */
fun isFAQ(text: String?): Boolean = text.containsIgnoreCase("faq")
fun isFeedback(text: String?): Boolean = text.containsIgnoreCase("feedback")
