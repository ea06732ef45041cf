/*
 * Closed set of actions for the non-access screen: three carry a payload (promotion code, web
 * data, product id), two are payload-free singletons.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.WebData

sealed class NonAccessEventAction {
    class CopyPromotionCode(val promotionCode: String) : NonAccessEventAction()
    class OpenPandaWeb(val webData: WebData) : NonAccessEventAction()
    class OpenProductDetail(val productId: String) : NonAccessEventAction()
    object LoginAction : NonAccessEventAction()
    object UserLoggedIn : NonAccessEventAction()
}
