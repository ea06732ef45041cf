/*
 * Holds a charge order as decoded from JSON, with every field nullable so that a partial response
 * still builds an object. The nested types cover the result for each instrument, a confirmation
 * step whose type comes with string parameters, and a patch-style Operation. The wire names on the
 * enum constants are capitalized and differ from the constant names.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChargeOrder(
    val cancelUrl: String?,
    val confirmPaymentAction: ConfirmPaymentAction?,
    val id: String?,
    val redirectUrl: String?,
    val returnUrl: String?,
    val status: Status?,
    val chargeInstruments: List<ChargeInstrument>?
) {

  @JsonClass(generateAdapter = true)
  data class ChargeInstrument(
      val id: String?,
      val operationStatus: Status?,
      val declineCode: String?
  )

  @JsonClass(generateAdapter = true)
  data class ConfirmPaymentAction(
      val parameters: Map<String, String>?,
      val type: Type?
  ) {

    @FallbackNullEnum
    enum class Type {
      @Json(name = "InitApp") INIT_APP,
      @Json(name = "OpenForm") OPEN_FORM
    }
  }

  /**
   * With its defaults, a caller that passes only value gets an add operation aimed at the path
   * /ConfirmPaymentAction/Parameters.
   */
  @JsonClass(generateAdapter = true)
  data class Operation(
      val op: Verb? = Verb.ADD,
      val path: String? = "/ConfirmPaymentAction/Parameters",
      val value: Map<String, Any>
  ) {

    @FallbackNullEnum
    enum class Verb {
      @Json(name = "add") ADD,
      @Json(name = "replace") REPLACE
    }
  }

  @FallbackNullEnum
  enum class Status {
    @Json(name = "Processing") PROCESSING,
    @Json(name = "Completed") COMPLETED,
    @Json(name = "Error") ERROR
  }
}
