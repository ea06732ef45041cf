/*
 * Holds the editable state of a bank card form, for either adding or editing a card. It derives
 * the page title, content descriptions, billing address text and color, and a state for each input
 * field. The fields are mutable so the form can update them in place. The isValidating flag
 * changes how empty fields are reported: they show a neutral DEFAULT state until it is set, and an
 * ERROR state afterwards. isValid combines the three field states with the payment code and the
 * billing address, and getBillingAddressColor relies on that result.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appservice.address.Address
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.utils.contactInfo
import com.raldeno.pandakit.utils.detail

const val CARD_NUMBER_MAX_LENGTH = 19
/**
 * Upper bound for CVV length; getCvvInputState accepts a trimmed length from 3 up to this value.
 */
const val CARD_CVV_MAX_LENGTH = 4
data class BankCardEditModel(
    val isAddCard: Boolean,
    var isValidating: Boolean = false,
    var cardNumber: String? = null,
    var paymentCode: String? = null,
    var holderName: String? = null,
    var validDate: String? = null,
    var cardCvv: String? = null,
    var billingAddress: Address? = null
) {
    /**
     * Resolved once, at construction, from isAddCard; changing fields later does not update it.
     */
    val title: String = localizedString(
        if (isAddCard) R.string.checkout_payment_card_detail_add_card_page_title else R.string.checkout_payment_card_detail_edit_card_page_title
    )
    val pageContentDescription = if (isAddCard) CheckoutContentDescription.PAGE_ADD_CREDIT_CARD
    else CheckoutContentDescription.PAGE_EDIT_CREDIT_CARD
    val titleContentDescription = if (isAddCard) CheckoutContentDescription.TV_ADD_CREDIT_CARD_TITLE
    else CheckoutContentDescription.TV_EDIT_CREDIT_CARD_TITLE

    fun getBillingAddressSummary(): String {
        return billingAddress?.let {
            "${it.contactInfo}\n${it.detail}"
        } ?: localizedString(R.string.checkout_payment_card_detail_billing_address_tips)
    }

    /**
     * A non-blank address detail is shown in the normal text color first. Red appears only when
     * validation is on and the whole form fails isValid, not just the address. Otherwise the
     * secondary color is used.
     */
    fun getBillingAddressColor():Int{
        val isValidData = !billingAddress?.detail.isNullOrBlank()
        return when {
            isValidData -> colorInt(R.color.text1)
            isValidating && !isValid() -> colorInt(R.color.text_red)
            else -> colorInt(R.color.text2)
        }
    }

    fun getBillingAddressTitle() = localizedString(R.string.checkout_payment_card_detail_billing_address_title)

    fun getCvvInputState(): InputFieldState {
        // A null CVV gives a null length, which is not in the range. For example, "123 " trims to
        // length 3 and gives SUCCESS, while "12" is not blank and gives ERROR.
        return if ((cardCvv?.trim()?.length) in 3..CARD_CVV_MAX_LENGTH) {
            InputFieldState(InputField.InputState.SUCCESS)
        } else if (cardCvv.isNullOrBlank() && !isValidating) {
            InputFieldState(InputField.InputState.DEFAULT)
        } else {
            InputFieldState(
                InputField.InputState.ERROR,
                localizedString(R.string.checkout_payment_card_detail_cvv_error_message)
            )
        }
    }

    fun getHolderNameInputState(): InputFieldState {
        // Blank names, and names that RegexUtil matches as the CHINESE type, both take this
        // branch; the non-null assertion is reached only after the blank check has failed.
        return if (holderName.isNullOrBlank() || RegexUtil.matchesType(holderName!!, RegexUtil.Type.CHINESE)) {
            if (holderName.isNullOrBlank() && !isValidating) {
                InputFieldState(InputField.InputState.DEFAULT)
            } else {
                InputFieldState(
                    InputField.InputState.ERROR,
                    localizedString(R.string.checkout_payment_card_detail_holder_name_error_message)
                )
            }
        } else {
            // An accepted name is SUCCESS only when adding a card. When editing it stays DEFAULT,
            // so isValid, which requires SUCCESS, returns false in edit mode.
            InputFieldState(if(isAddCard) InputField.InputState.SUCCESS else InputField.InputState.DEFAULT)
        }
    }

    fun getValidDateInputState(): InputFieldState {
        return if (validDate.isNullOrBlank()) {
            // Inside this branch the date is always blank, so isValidating alone decides between
            // DEFAULT and ERROR.
            if (validDate.isNullOrBlank() && !isValidating) {
                InputFieldState(InputField.InputState.DEFAULT)
            } else {
                InputFieldState(
                    InputField.InputState.ERROR,
                    localizedString(R.string.checkout_payment_card_detail_expiring_date_error_message)
                )
            }
        } else {
            // Any non-blank date is accepted here; no format or expiry check is made.
            InputFieldState(if(isAddCard) InputField.InputState.SUCCESS else InputField.InputState.DEFAULT)
        }
    }

    /**
     * Every field state is recomputed on each call, so the result follows the current isValidating
     * value and the current field values.
     */
    fun isValid(): Boolean = listOf(
        getHolderNameInputState(), getValidDateInputState(), getCvvInputState()
    ).all { it.state == InputField.InputState.SUCCESS } && !paymentCode.isNullOrBlank() && billingAddress != null
}
