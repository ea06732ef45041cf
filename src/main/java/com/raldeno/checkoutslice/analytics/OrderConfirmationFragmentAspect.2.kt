package com.raldeno.checkoutslice.analytics

import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.models.ShoppingRebateItem
import com.raldeno.pandakit.analytics.GTVModel

val ShoppingRebateItem.contentTitle: String
    get() = when (this) {
        is ShoppingRebateItem.CouponReward -> reward.title ?: ""
        is ShoppingRebateItem.Common -> title ?: ""
    }

/**
 * Flags are checked in order Access, Task, Referral, Custom, so an item with several flags maps to
 * the first match. An item with no flag falls back to OTHERS.
 */
internal fun ShoppingRebateItem.getSourceGroupDes(): GTVModel.SourceGroupDescription {
    return when (this) {
        is ShoppingRebateItem.CouponReward -> GTVModel.SourceGroupDescription.OTHERS
        is ShoppingRebateItem.Common -> when {
            isAccess -> GTVModel.SourceGroupDescription.ACCESS_DASHBOARD
            isTask -> GTVModel.SourceGroupDescription.TASK_CENTER_MAIN
            isReferral -> GTVModel.SourceGroupDescription.REFERRAL_DASHBOARD
            isCustom -> GTVModel.SourceGroupDescription.GIFT_WITH_PURCHASE
            else -> GTVModel.SourceGroupDescription.OTHERS
        }
    }
}

/**
 * Uses the same flag order as getSourceGroupDes, so keep the two in step. A Common item with no
 * flag yields an empty string, never null.
 */
internal fun ShoppingRebateItem.getSourceId(): String {
    return when (this) {
        is ShoppingRebateItem.CouponReward -> "Coupon Reward"
        is ShoppingRebateItem.Common -> when {
            isAccess -> "Access"
            isTask -> "Task Center"
            isReferral -> "Referral"
            isCustom -> "Custom"
            else -> null
        }
    } ?: ""
}

/**
 * Page views report every card as "Credit Card", whatever its brand. Other methods reuse
 * trackingValue.
 */
val PaymentMethod.pageViewTrackingValue: String?
    get() = if (type == PaymentMethod.Type.CREDIT_CARD) "Credit Card" else trackingValue

val PaymentMethod.trackingValue: String?
    get() = if (type == PaymentMethod.Type.CREDIT_CARD) {
        // Some brands get a fixed label and others the upper-cased code, so a null code gives
        // null. Card types not listed here also give null.
        when (toCreditCardType()) {
            CreditCard.Type.VISA_ELECTRON -> "VisaElectron"
            CreditCard.Type.VISA_DEBIT -> "VisaDebit"
            CreditCard.Type.VISA -> code?.uppercase()
            CreditCard.Type.MASTER_CARD -> "MasterCard"
            CreditCard.Type.MAESTRO -> code?.uppercase()
            CreditCard.Type.AMERICAN_EXPRESS -> "AmericanExpress"
            CreditCard.Type.ELO -> code?.uppercase()
            CreditCard.Type.DISCOVER -> code?.uppercase()
            CreditCard.Type.DINERS_CLUB -> "DinersClub"
            CreditCard.Type.JCB -> code?.uppercase()
            CreditCard.Type.SOLO -> code?.uppercase()
            CreditCard.Type.UNION_PAY -> "UnionPay"
            else -> null
        }
    } else {
        // Non-card methods are keyed by paymentCode, and any code not listed here gives null.
        when (paymentCode) {
            PaymentCode.BOLETO -> "boleto"
            PaymentCode.ALIPAY -> "Alipay"
            PaymentCode.ALIPAY_WAP -> "Alipay WAP"
            PaymentCode.PAYPAL_EXP -> "PayPal"
            PaymentCode.APPLE_PAY -> "Apple Pay"
            PaymentCode.WECHAT -> "WeChat"
            PaymentCode.IDEAL -> "iDeal"
            PaymentCode.UNION_PAY -> "UnionPay Quick Pass"
            PaymentCode.HUABEI_PAY -> "Huabei Pay"
            PaymentCode.JD_PAY -> "JDPay"
            else -> null
        }
    }
