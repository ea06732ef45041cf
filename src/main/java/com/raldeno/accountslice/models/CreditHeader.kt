/*
 * Builds the credit header item: it formats the first credit's value as a price string and pairs
 * it with a localized title and content descriptions.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.credit.Credit
import com.raldeno.pandakit.utils.toPriceString
import java.math.RoundingMode

data class CreditHeader(val contentModel: CreditItemContent) {
    companion object {
        fun fromCredits(credit: List<Credit>): CreditHeader {
            // Only the first credit is read, and an empty list shows 0.0.
            val value = credit.firstOrNull()?.value ?: 0.0
            // Whole amounts of at least one are shown without fraction digits
            val fractionDigits =
                if (!value.equals(0.0) && (!(value >= 1.0) || !(value % 1).equals(0.0))) FractionDigits.MEDIUM
                else FractionDigits.ZERO

            // FLOOR rounds toward negative infinity wherever digits are dropped.
            val totalValue =
                value.toPriceString(
                    fractionDigits = fractionDigits,
                    roundingMode = RoundingMode.FLOOR
                )

            // Each text is paired with its own automation content description.
            return CreditHeader(
                CreditItemContent(
                    type = CreditItemContent.Type.HEADER,
                    title = R.string.account_me_credit_left_value.localizedString(),
                    subtitle = totalValue,
                    titleContentDesc = AccountContentDescription.TV_VALUE_TITLE,
                    subtitleContentDesc = AccountContentDescription.TV_TOTAL_VALUE
                )
            )
        }
    }
}
