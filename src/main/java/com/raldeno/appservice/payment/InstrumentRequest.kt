/*
 * Builds the payment instrument request body; its JSON adapter is generated from the JsonClass
 * annotation. The primary constructor supplies defaults for header, token flag, device, user agent
 * and shopper interaction. Two secondary constructors cover a credit payment and a payment by
 * method. The method constructor uses Extra to choose the token flag and the card data.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InstrumentRequest(
  val acceptHeader: String = defaultAcceptHeader,
  val amounts: List<InstrumentAmount>,
  val createToken: String? = "false",
  var data: InstrumentData? = null,
  val installments: InstrumentInstallment? = null,
  val ipAddress: String? = null,
  val method: String?,
  val option: String? = null,
  val payer: Payer,
  val shopperInteraction: ShopperInteraction
      = ShopperInteraction.ECOMMERCE,
  val token: String? = null,
  val device: InstrumentDevice = InstrumentDevice(),
  val userAgent: String = appConfig.userAgent
) {
  /**
   * Credit path: one amount, data carrying the current user's id (null when no user is signed in),
   * method "Credit", and no installments, token or option.
   */
  constructor(credit: Double, address: Address?) : this(
      amounts = listOf(InstrumentAmount(value = credit)),
      data = InstrumentData(
          creditUserId = accountRepo.user?.id),
      method = "Credit",
      payer = Payer(address = address)
  )

  /**
   * A null numberOfInstallments leaves installments null. The option falls back from the channel
   * to the code. data is filled in the body because it depends on both the token and the card.
   */
  constructor(
      grandTotal: Double,
      method: PaymentMethod,
      address: Address?,
      extra: Extra,
      numberOfInstallments: Int?
  ) : this(
      amounts = listOf(InstrumentAmount(value = grandTotal)),
      createToken = extra.savePaymentFlag,
      installments = numberOfInstallments?.let { InstrumentInstallment(it) },
      method = method.paymentCode?.rawValue,
      option = method.channel ?: method.code,
      payer = Payer(address = address),
      token = extra.recurringTokenId
  ) {
    val card = extra.creditCard
    // With a recurring token only the CVV is sent, and it is null when no card is given. Without a
    // token, a card supplies full card data. With neither, data stays null.
    if (token != null) data = InstrumentData(cardCvv = card?.cardCvv)
    else if (card != null) data = InstrumentData(card)
  }

  data class Extra(
      val savePaymentMethodAsToken: Boolean? = null,
      val recurringTokenId: String? = null,
      val creditCard: CreditCard? = null
  ) {
    /**
     * "true" only when there is no recurring token and saving was explicitly requested. For
     * example, token "abc" with save true gives "false", and a null token with save null gives
     * "false".
     */
    val savePaymentFlag: String
      get() = (recurringTokenId == null && savePaymentMethodAsToken == true).toString()
  }

  @JsonClass(generateAdapter = true)
  data class InstrumentDevice(
      val operatingSystemType: OperatingSystemType =
          OperatingSystemType.ANDROID
  ) {
    @FallbackNullEnum
    enum class OperatingSystemType {
      @Json(name = "ANDROID") ANDROID
    }
  }

  companion object {
    private const val defaultAcceptHeader =
        "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"
  }
}
