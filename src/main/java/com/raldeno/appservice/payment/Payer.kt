/*
 * Every omitted argument defaults at construction time: address to null, the rest to
 * accountRepo.user's matching field, or null without a user.
 */
package com.raldeno.appservice.payment

import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Payer(
  val address: Address? = null,
  val email: String? = accountRepo.user?.email,
  val firstName: String? = accountRepo.user?.firstName,
  val id: String? = accountRepo.user?.id,
  val lastName: String? = accountRepo.user?.lastName
)
