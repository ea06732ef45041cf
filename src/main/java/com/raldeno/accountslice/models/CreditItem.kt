/*
 * Turns one CreditMovement into a CreditItem, which is an ordered list of display rows.
 * fromMovement always adds a transaction row first. It then adds an expiration row only for
 * credits that have an expiration date, and a creation row whenever a creation date exists. The
 * private extensions supply the sign, the group label and the status text. GroupScope maps a
 * movement's groupId to a localized label, and any id it does not recognise ends up on NONE's
 * label.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.credit.CreditMovement
import com.raldeno.pandakit.utils.toPriceString
import java.math.RoundingMode
import java.util.UUID

data class CreditItem(
        val id: String,
        val creditItemContents: List<CreditItemContent>
) {
    companion object {
        /**
         * One date pattern is shared by the expiration row and the creation row, so both dates
         * read the same way.
         */
        private val DATE_PATTERN = DatePattern.NATURAL_DATE_WITH_YEAR.pattern
        fun fromMovement(movement: CreditMovement): CreditItem {
            val isCredit = movement.isCredit()
            // FLOOR rounds toward negative infinity, so a positive fractional amount is never
            // shown as larger than it is.
            val creditValue = movement.value.toPriceString(
                    fractionDigits = FractionDigits.MEDIUM,
                    roundingMode = RoundingMode.FLOOR
            )

            val contents = mutableListOf<CreditItemContent>()
            // The transaction row is always the first entry. Its subtitle puts the sign before the
            // amount: a DEBIT shows "- " plus the amount, and a null or other type leaves only a
            // leading space.
            contents.add(
                    CreditItemContent(
                            isCredit,
                            CreditItemContent.Type.TRANSACTION,
                            title = movement.groupScope().displayName,
                            subtitle = "${movement.type.symbol()} $creditValue",
                            titleContentDesc = AccountContentDescription.TV_CREDIT_NAME,
                            subtitleContentDesc = AccountContentDescription.TV_CREDIT_VALUE
                    )
            )

            // Debit movements never get an expiration row. A credit without an expiration date
            // also gets none, and so does one whose formatted date is null.
            if (isCredit) {
                movement.expirationDate?.toString(DATE_PATTERN)?.let {
                    val expirationDate = localizedString(
                            R.string.account_access_level_expire_date_title,
                            it
                    )
                    contents.add(
                            CreditItemContent(
                                    type = CreditItemContent.Type.EXPIRATION,
                                    title = expirationDate,
                                    titleContentDesc = AccountContentDescription.TV_CREDIT_EXPIRE_DATE
                            )
                    )
                }
            }

            // Unlike the expiration row, this row does not depend on the movement type. It is
            // skipped only when createdOn is null or formats to null.
            movement.createdOn?.toString(DATE_PATTERN)?.let {
                contents.add(
                        CreditItemContent(
                                type = CreditItemContent.Type.CREATION,
                                title = it,
                                subtitle = movement.status(),
                                titleContentDesc = AccountContentDescription.TV_CREDIT_USAGE_DATE,
                                subtitleContentDesc = AccountContentDescription.TV_CREDIT_TYPE
                        )
                )
            }

            // The id comes from a fresh random UUID, so two items built from the same movement
            // still differ as data classes. toList hands out a read-only copy rather than the
            // builder list.
            return CreditItem(UUID.randomUUID().toString(), contents.toList())
        }

        private fun CreditMovement.isCredit(): Boolean {
            return this.type == CreditMovement.Type.CREDIT
        }

        private fun CreditMovement.groupScope(): GroupScope {
            // A null groupId and an id that matches no entry both fall back to NONE.
            return this.groupId?.let { GroupScope.findById(it) } ?: GroupScope.NONE
        }

        /**
         * The receiver is nullable, so a movement with no type still gets a symbol, which is the
         * empty string.
         */
        private fun CreditMovement.Type?.symbol(): String {
            return when (this) {
                CreditMovement.Type.CREDIT -> "+"
                CreditMovement.Type.DEBIT -> "-"
                else -> ""
            }
        }

        /**
         * The checks run in order. A credit is always paid, even if its scope is
         * CREDIT_EXPIRATION. A non-credit with that scope is expired, and any other movement
         * counts as used.
         */
        private fun CreditMovement.status(): String {
            return localizedString(
                    when {
                        isCredit() -> R.string.account_credit_status_paid
                        scope == CreditMovement.Scope.CREDIT_EXPIRATION -> R.string.account_credit_status_expired
                        else -> R.string.account_credit_status_used
                    }
            )
        }
    }

    enum class GroupScope(val id: String) {
        CUSTOMER_COMPENSATION("AAFF1D6A-6E20-4F91-9981-8DAB499607EC"),
        PRIVATE_CLIENT("23D3229F-DE01-4BEB-8928-C40CD4A552AB"),
        MARKETING("FF413FD5-7857-4CDE-A57D-F955013477C4"),
        STAFF_COMPENSATION("89C4058A-1059-4193-B37C-9753C9814212"),
        BUYBACK_PROGRAM("C4244DBF-1487-48BC-A34A-F25448AADDA3"),
        PURCHASE("F8F799A7-9525-492D-9986-F64FE87D92C9"),
        THRIFT_PLUS("E8B73AEE-9D77-4C10-B9AA-CF35CF6C34C3"),
        CREDIT_AMENDMENT("88CAA14B-11CA-4C06-B158-B92571F773CD"),
        BUYBACK_FASHIONPHILE("D99DD327-AB6A-4FE0-A7AD-A5D8ECC3B4A5"),
        BUYBACK_LUXCLUSIF("B85FD450-5619-4F84-8C88-4C2A72C35CEC"),
        CREDIT_EXPIRATION("AEAAC893-0776-406A-8285-D55B9F9CC796"),
        THRED_UP("6377F60B-9E9D-4B5D-9F3F-CA4E063D24C5"),
        BUYBACK_LUXURY_CLOSET("0922FCC9-4A1D-4074-979B-D74E6E5F76E4"),
        CASHBACK("55DFD65B-C305-4258-AA58-421754586ADA"),
        NONE("3778AD1A-C528-4CCB-8C40-B803DA9F2BB3");

        companion object {
            /**
             * The comparison ignores case, so an id sent in lowercase still matches. It returns
             * null when nothing matches, and groupScope turns that null into NONE.
             */
            fun findById(id: String): GroupScope? {
                return values().firstOrNull { it.id.equals(id, ignoreCase = true) }
            }
        }

        @Suppress("LongMethod")
        val displayName: String
            get() {
                // CUSTOMER_COMPENSATION, PRIVATE_CLIENT and NONE all reach the else branch and
                // share groupid_1. The four BUYBACK entries share groupid_4.
                val stringId = when (this) {
                    MARKETING -> R.string.account_credit_groupid_2
                    STAFF_COMPENSATION -> R.string.account_credit_groupid_3
                    BUYBACK_PROGRAM,
                    BUYBACK_FASHIONPHILE,
                    BUYBACK_LUXCLUSIF,
                    BUYBACK_LUXURY_CLOSET -> R.string.account_credit_groupid_4
                    PURCHASE -> R.string.account_credit_groupid_5
                    THRIFT_PLUS -> R.string.account_credit_groupid_6
                    CREDIT_AMENDMENT -> R.string.account_credit_groupid_7
                    CREDIT_EXPIRATION -> R.string.account_credit_groupid_8
                    THRED_UP -> R.string.account_credit_groupid_9
                    CASHBACK -> R.string.account_credit_groupid_10
                    else -> R.string.account_credit_groupid_1
                }

                // The label is looked up each time the getter runs, not stored with the enum
                // constant.
                return localizedString(stringId)
            }
    }
}
