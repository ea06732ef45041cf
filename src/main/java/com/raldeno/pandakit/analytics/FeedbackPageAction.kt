/*
 * Builds and serializes the analytics page action that records a shopper's answer to, or dismissal
 * of, a product feedback sheet. The companion factory copies the product's ids, prices, currency,
 * brand and recommendation source into the action. It also copies the chosen option and the
 * signed-in user's tier. Every field past tid and uniqueViewId is nullable, so the action can be
 * built from partial data.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.user.tier
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FeedbackPageAction(
    override val tid: Int,
    override val uniqueViewId: String,
    var `val`: String? = null,
    val productId: String? = null,
    val unitSalePrice: Double? = null,
    val priceCurrency: String? = null,
    val recsStrategy: String? = null,
    val itemCoordinates: String? = null,
    val sourceType: String? = null,
    val sourceId: String? = null,
    val moduleType: String? = null,
    val sourceDescription: String? = null,
    val sourceGroupDescription: String? = null,
    val unitFullPrice: Double? = null,
    val designerId: String? = null,
    val designerName: String? = null,
    val accessTier: String? = null,
) : PageAction(tid, uniqueViewId, `val`) {

    companion object {

        /**
         * Creates one action per feedback interaction: a non-null feedbackOption means an option
         * was chosen, and null means the sheet was closed.
         */
        fun fromProductItem(
            productItemUiModel: ProductItemUiModel,
            feedbackOption: Feedback.QuestionSheet.Question.Option?,
            feedbackModuleType: FeedbackModuleType,
            uniqueViewId: String,
            itemCoordinates: String
        ) = FeedbackPageAction(
            tid = (feedbackOption?.let { OmniPageActions.FEEDBACK_OPTION_CLICK }
                ?: OmniPageActions.FEEDBACK_CLOSE).tid,
            uniqueViewId = uniqueViewId,
            `val` = feedbackOption?.id ?: "close",
            productId = productItemUiModel.productId,
            unitSalePrice = productItemUiModel.price,
            priceCurrency = productItemUiModel.currencyIsoCode,
            recsStrategy = productItemUiModel.source,
            itemCoordinates = itemCoordinates,
            sourceType = "product",
            sourceId = productItemUiModel.productId,
            moduleType = moshi.adapter(FeedbackModuleType::class.java).toJson(feedbackModuleType),
            sourceDescription = feedbackOption?.label,
            sourceGroupDescription = GTVModel.SourceGroupDescription.PDP.rawValue,
            unitFullPrice = productItemUiModel.priceWithoutDiscount,
            designerId = productItemUiModel.brandId,
            designerName = productItemUiModel.brandName,
            accessTier = accountRepo.user?.tier?.benefitName,
        )
    }
}
