/*
 * Describes one credit movement: its kind, amount, currency, text, scope, group, and creation and
 * expiration times. Every field is optional except value, which defaults to 0.0. The nested enums
 * set their JSON strings through @Json, so it is the wire text, not the constant name, that must
 * match the server.
 */
package com.raldeno.appservice.credit

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class CreditMovement (
	val type: Type? = null,
	@NotNullDouble val value: Double = 0.0,
	val currency: String? = null,
	val description: String? = null,
	val scope: Scope? = null,
	val groupId: String? = null,
	val createdOn: DateTime? = null,
	val expirationDate: DateTime? = null
) {
	@FallbackNullEnum
	enum class Type {
		@Json(name = "Credit") CREDIT,
		@Json(name = "Debit") DEBIT,
		@Json(name = "Adjustment") ADJUSTMENT
	}

	@FallbackNullEnum
	enum class Scope {
		/**
		 * Each constant reads and writes the PascalCase text given here. Renaming a constant
		 * leaves the JSON unchanged, but editing the string changes what is matched.
		 */
		@Json(name = "None") NONE,
		@Json(name = "CustomerCompensation") CUSTOMER_COMPENSATION,
		@Json(name = "PrivateClient") PRIVATE_CLIENT,
		@Json(name = "Marketing") MARKETING,
		@Json(name = "StaffCompensation") STAFF_COMPENSATION,
		@Json(name = "BuybackProgram") BUYBACK_PROGRAM,
		@Json(name = "Purchase") PURCHASE,
		@Json(name = "ThriftPlus") THRIFT_PLUS,
		@Json(name = "CreditAmendment") CREDIT_AMENDMENT,
		@Json(name = "BuybackFashionphile") BUYBACK_FASHIONPHILE,
		@Json(name = "BuybackLuxclusif") BUYBACK_LUXCLUSIF,
		@Json(name = "CreditExpiration") CREDIT_EXPIRATION,
		@Json(name = "ThredUp") THRED_UP,
		@Json(name = "BuybackLuxuryCloset") BUYBACK_LUXURY_CLOSET,
		@Json(name = "Cashback") CASH_BACK,
	}
}
