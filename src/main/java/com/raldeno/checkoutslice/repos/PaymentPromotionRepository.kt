/*
 * Loads the payment-promotion content page and turns it into a BWPaymentPromotionModel. The
 * children of every BWList component are pooled together. Custom components typed "titles" supply
 * the heading, and all the others are converted into promotions.
 */
package com.raldeno.checkoutslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents

class PaymentPromotionRepository{

    suspend fun fetchPaymentMethodPromotion(): BWPaymentPromotionModel
    {
        val service = ApiClient.retrofit.create(ContentService::class.java)
        val page = service.searchContents("payment-promotion", ContentType.VIEWS)

        // When there are no components, the result is a model with no title and an empty list
        // rather than null.
        val components = page.pageToComponents()?: return BWPaymentPromotionModel(null, emptyList())

        // Top-level components that are not BWList are ignored, and promotions whose conversion
        // returns null are dropped.
        val allBwComponents = components.mapNotNull { (it as? BWList)?.components }.flatten()
        val (titles, promos) = allBwComponents.partition { (it as? BWCustom)?.customType == "titles" }

        // Convert one title
        val title = titles.firstOrNull()?.convert(BWPaymentPromotionModel.Title::class)?.text

        // Convert promotion items
        val promotions = promos.mapNotNull { it.convert(BWPaymentPromotionModel.Promotion::class) }

        return BWPaymentPromotionModel(title, promotions)
    }
}
