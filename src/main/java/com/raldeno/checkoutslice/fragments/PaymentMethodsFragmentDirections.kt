/*
 * Describes the navigation action from the payment methods page to the bank card page. It carries
 * an add-card flag and two optional ids, and packs them into a Bundle under fixed keys. The
 * companion factory lets callers leave out both ids.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.raldeno.checkoutslice.R

@StabilityInferred(parameters = 0)
class PaymentMethodsFragmentDirections {
  data class ActionPaymentMethodsFragmentToBankCardFragment(
    public val isAddCard: Boolean,
    public val paymentMethodId: String?,
    public val paymentCardId: String?,
  ) : NavDirections {
    public override val actionId: Int =
        com.raldeno.checkoutslice.R.id.action_paymentMethodsFragment_to_bankCardFragment

    /**
     * Each read builds a new Bundle. Null ids are still written under their keys, as null strings.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isAddCard", this.isAddCard)
        result.putString("paymentMethodId", this.paymentMethodId)
        result.putString("paymentCardId", this.paymentCardId)
        return result
      }
  }

  public companion object {
    /**
     * Both ids default to null, so a call that passes only isAddCard still fills all three keys.
     */
    public fun actionPaymentMethodsFragmentToBankCardFragment(
      isAddCard: Boolean,
      paymentMethodId: String? = null,
      paymentCardId: String? = null,
    ): NavDirections = ActionPaymentMethodsFragmentToBankCardFragment(isAddCard, paymentMethodId,
        paymentCardId)
  }
}
