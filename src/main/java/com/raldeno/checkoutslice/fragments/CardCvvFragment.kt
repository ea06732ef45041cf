/*
 * Shows a screen where the user confirms the CVV of a bank card before going back to checkout.
 * When the view is created, it loads card data into BankCardViewModel, then sets up the views,
 * then starts observing the view model's editModel. The observer fills in the card number and the
 * CVV field's state. The save button submits the typed CVV and returns to checkout only if the
 * submission succeeds. The other button returns to checkout and then opens the payment methods
 * screen.
 */
package com.raldeno.checkoutslice.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentCardCvvBinding
import com.raldeno.checkoutslice.fragments.base.CheckoutBaseFragment
import com.raldeno.checkoutslice.models.CardCvvParameter
import com.raldeno.checkoutslice.viewmodels.BankCardViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import org.koin.androidx.viewmodel.ext.android.viewModel

class CardCvvFragment : CheckoutBaseFragment<FragmentCardCvvBinding>() {

    private val bankCardViewModel: BankCardViewModel by viewModel()
    private val navArgs: CardCvvFragmentArgs by navArgs()
    /**
     * Decoded lazily from the JSON in the nav argument on first access. It is null when no params
     * argument was passed.
     */
    private val param by lazy {
        navArgs.params?.let { params ->
            moshi.adapter(CardCvvParameter::class.java).fromJson(params)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before the base class's onCreateView is called.
        FragmentCardCvvBinding.inflate(inflater, container, false).also { binding = it }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An ID from the nav arguments takes precedence. Each ID falls back on its own to the
        // repository's current selection, so the method ID and the card ID can come from different
        // sources.
        bankCardViewModel.loadData(
            false,
            param?.paymentMethodId ?: bankCardViewModel.paymentRepository.selectedPaymentMethod?.id,
            param?.paymentCardId ?: bankCardViewModel.paymentRepository.selectedPaymentCard?.uniqueId
        )
        setupViews()
        observeLiveData()
    }

    private fun observeLiveData() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. Each update
        // rewrites both the card number and the CVV field state.
        bankCardViewModel.editModel.observe(viewLifecycleOwner) { model ->
            binding.cardNumberText.text = model.cardNumber
            binding.cvvField.setInputState(
                model.getCvvInputState().state,
                model.getCvvInputState().message
            )
        }
    }

    /**
     * Tries to pop back to the checkout destination. If that call returns false, it pops a single
     * entry instead.
     */
    private fun returnToCheckout() {
        if (navigator.pop(R.id.checkoutFragment, false).not()) {
            navigator.pop()
        }
    }

    private fun setupViews() {
        setTitle(localizedString(R.string.checkout_payment_card_cvv_confirm_title))
        navToolbar?.setTitleContentDes(CheckoutContentDescription.TV_ADD_CVV_PAGE_TITLE.value)
        binding.run {
            bankCardViewModel.cardIconResId?.let { cardLogoImage.setImageResource(it) }
            bankCardViewModel.cardTypeName?.let { cardLogoImage.setContentDesc("iv_$it") }
            cvvField.run {
                editText.run {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    // Number-only input limited to 4 characters, so a fifth digit cannot be typed.
                    filters = arrayOf(InputFilter.LengthFilter(4))
                }

                // Every text change resets the field to DEFAULT. This removes an error state set
                // by the observer until the next model update.
                eventListener = (object : InputFieldEventListener {
                    override fun afterTextChanged(s: Editable?) {
                        // Clear all error view manually
                        cvvField.setInputState(InputField.InputState.DEFAULT)
                    }
                })
            }

            btnSave.setOnClickListener {
                // Only a true result leaves the screen. On false the user stays here with the
                // field as it is.
                val isSuccess = bankCardViewModel.submitCardCvv(cvvField.text.toString())
                if (isSuccess) {
                    returnToCheckout()
                }
            }

            btnChooseOthers.setOnClickListener {
                // The payment methods screen is opened only after popping back toward checkout.
                returnToCheckout()
                navigator.navigate(R.id.paymentMethodsFragment)
            }

            setupContentDescription(
                reminderText to CheckoutContentDescription.TV_CVV_CONFIRM_DESCRIPTION,
                cardNumberText to CheckoutContentDescription.TV_CARD_NUMBER,
                cvvField.editText to CheckoutContentDescription.ET_CVV,
                cvvField.errorMessageView to CheckoutContentDescription.TV_ERROR_MESSAGE,
                cvvField.trailingImageView to CheckoutContentDescription.IV_ERROR_ICON,
                btnSave to CheckoutContentDescription.BTN_SAVE,
                btnChooseOthers to CheckoutContentDescription.BTN_CHOOSE_OTHER_PAYMENT_METHODS,
            )
        }
    }
}
