/*
 * Holds payment promotion content: an optional heading plus a list of promotions, each carrying a
 * payment method, an optional start and end window, terms text, and flags derived from them.
 */
package com.raldeno.checkoutslice.repos

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.payment.PaymentCode
import org.joda.time.DateTime

data class BWPaymentPromotionModel(
        val title: String?,
        val promotions: List<Promotion>
){
        data class Promotion(val content: String? = null,
                             val method: String? = null,
                             val start: DateTime? = null,
                             val end: DateTime? = null,
                             val tcTitle: String? = null,
                             val tcContent: String? = null
        ) : BWCustomizable {
                /**
                 * Computed once when the object is built, not on each read. With both bounds it is
                 * true only strictly between them, with one bound only that side is checked, and
                 * with neither it is false.
                 */
                val isActive = if (end != null) {
                        if (start != null) {
                                end.isAfterNow && start.isBeforeNow
                        } else {
                                end.isAfterNow
                        }
                } else if(start != null) {
                        start.isBeforeNow
                } else {
                        false
                }

                /**
                 * The comparison ignores case, and a null method gives false.
                 */
                val isCredit = method.equals(PaymentCode.CREDIT.rawValue, true)
        }

        data class Title(val text: String? = null): BWCustomizable
}
