/*
 * Reads the current user's store credit through CreditService and turns the replies into UI
 * models: a header from all credits, a display value from the first credit, and pages of movement
 * items. Every call uses the account's user id, or an empty string when no user is set.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.models.CreditHeader
import com.raldeno.accountslice.models.CreditItem
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.credit.CreditService
import com.raldeno.pandakit.utils.toPriceWithoutCurrency
import java.math.RoundingMode

class CreditRepository(
    private val creditService: CreditService = ApiClient.retrofit.create(CreditService::class.java)
) {
    suspend fun fetchCredits(): CreditHeader {
        userId().let {
            val credits = creditService.fetchUserCredits(it)
            // A missing body counts as no credits.
            return CreditHeader.fromCredits(credits.orEmpty())
        }
    }

    /**
     * Only a positive first credit gives a value; zero, a missing list or any exception gives
     * null. Values of 1 or more use no fraction digits and smaller ones MEDIUM, both rounded down,
     * so 12.9 is floored to a whole number.
     */
    suspend fun fetchCreditValue(): CharSequence? {
        try {
            userId().let { userId ->
                val credits = creditService.fetchUserCredits(userId)
                return (credits?.firstOrNull()?.value ?: 0.0).takeIf { it > 0.0 }?.let {
                    it.toPriceWithoutCurrency(
                        if (it >= 1) FractionDigits.ZERO else FractionDigits.MEDIUM,
                        RoundingMode.FLOOR
                    )
                }
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * A null reply or null entries give an empty page.
     */
    suspend fun fetchCreditMovements(page: Int, pageSize: Int = CREDIT_MOVEMENTS_PAGE_SIZE): List<CreditItem> {
        val userId = userId()
        return creditService.fetchUserCreditMovements(
            id = userId,
            page = page,
            pageSize = pageSize
        )?.entries.orEmpty().map { CreditItem.fromMovement(it) }
    }

    private fun userId() = accountRepo.user?.id ?: ""
}
