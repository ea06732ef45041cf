/*
 * Backs a bank card screen that either adds a new card or edits a saved one, and keeps its state
 * partly here and partly in PaymentRepository. loadData sets the mode and ids, then resetState
 * rebuilds a shared BankCardEditModel and the billing address. In add mode, card number input
 * fetches a type code from the first six characters and publishes the matching method through
 * paymentMethodResult, or raises changeMethodEvent. The save paths validate the edit model and
 * hand a CreditCard to selectPaymentMethod, which writes to the repository and posts
 * InternalCheckoutEvent. deleteBankCard reports its outcome through saveResult.
 */
package com.raldeno.checkoutslice.viewmodels

import android.text.SpannableString

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.debounce
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.models.BankCardEditModel
import com.raldeno.checkoutslice.models.InputFieldState
import com.raldeno.checkoutslice.models.PaymentCard
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.utils.maskedCardNumber
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy

import kotlinx.coroutines.launch

internal class BankCardViewModel(
    private val checkoutRepository: CheckoutRepository,
    val paymentRepository: PaymentRepository,
) : ViewModel() {
    var isAddCard = false
    /**
     * Starts from the repository's selected card but is overwritten by every loadData call.
     */
    var paymentMethodId: String? = paymentRepository.selectedPaymentCard?.paymentMethodId
        private set
    var paymentCardId: String? = null
        private set
    val isCheckoutAvailable: Boolean get() = checkoutRepository.hasCheckoutOrder
    private val _editModel = MutableLiveData<BankCardEditModel>()
    val editModel: LiveData<BankCardEditModel> get() = _editModel
    /**
     * Recomputed from the current ids on each read, so the value follows loadData without being
     * stored.
     */
    val paymentMethod: PaymentMethod? get() = paymentRepository.findPaymentMethodById(paymentMethodId)
    val paymentCard: PaymentCard? get() = paymentRepository.findPaymentCardById(paymentCardId)

    val cardTypeName: String?
        get() = paymentMethod?.toCreditCardType()?.code

    val cardIconResId: Int?
        get() = paymentMethod?.assetInfo?.logo

    private val _paymentMethodResult = MutableLiveData<Result<PaymentMethod?>>()
    val paymentMethodResult: LiveData<Result<PaymentMethod?>> get() = _paymentMethodResult
    private val _inputFieldState = MutableLiveData<InputFieldState>()
    val inputFieldState: LiveData<InputFieldState> get() = _inputFieldState
    /**
     * Built once at construction: the directory text is placed inside the tip sentence and made
     * clickable to open the sharing policy.
     */
    val hintText: SpannableString =
        localizedString(R.string.pandakit_personal_information_sharing_directory_2).let { directory ->
            SpannableString(localizedString(R.string.checkout_payment_card_detail_add_card_tips, directory)).apply {
                setClickSpan(directory, false) {
                    Navigator.current.openPolicy(PolicyType.PERSONAL_SHARING_INFO_DIR)
                }
            }
        }
    /**
     * This is a var because resetState swaps in a new instance, so observers must subscribe after
     * loadData to see delete results.
     */
    private var _saveResult = MutableLiveData<Result<Unit>>()
    val saveResult: LiveData<Result<Unit>> get() = _saveResult
    private val _changeMethodEvent = MutableLiveData<Event<Unit>>()
    val changeMethodEvent: LiveData<Event<Unit>> get() = _changeMethodEvent
    /**
     * Set by fetchCardType and cleared on short or invalid numbers; saveCard, isCardNumberValid
     * and updateCardFields all read it.
     */
    private var cardTypeCode: String? = null
    private var billingAddress: Address? = null

    /**
     * Fields are assigned before resetState because resetState reads isAddCard and paymentCard to
     * choose the billing address.
     */
    fun loadData(isAddCard: Boolean, paymentMethodId: String? = null, paymentCardId: String? = null) {
        this.isAddCard = isAddCard
        this.paymentMethodId = paymentMethodId
        this.paymentCardId = paymentCardId
        resetState()
        if (!isAddCard) {
            // Mutates the model that resetState just posted, in place and without posting it
            // again.
            paymentCard?.creditCard?.let { creditCard ->
                _editModel.value?.apply {
                    cardNumber = creditCard.maskedCardNumber
                    holderName = creditCard.cardName
                    validDate = "${creditCard.cardExpiryMonth} / ${creditCard.cardExpiryYear}"
                }
            }
            // In edit mode the method comes straight from the id, so no type lookup is needed.
            _paymentMethodResult.value = Result.Success(paymentMethod)
        }
    }

    fun setBillingAddress(address: Address) {
        // Addresses of any other type are ignored without feedback.
        if (address.addressType != Address.Type.BILLING) {
            return
        }
        billingAddress = address
        // Reposts the same object so observers are notified of the in-place change.
        _editModel.value?.let {
            it.billingAddress = address
            _editModel.value = it
        }
    }

    private fun resetState() {
        cardTypeCode = null
        // A saved card keeps its own billing address unless that address has a blank first line.
        val useCardAddress = !isAddCard &&
                paymentCard?.billingAddress?.let { !it.addressLine1.isNullOrBlank() } != false
        // Because the test is != false, a saved card with no billing address takes the card branch
        // and yields null, while a card whose addressLine1 is blank falls back to the checkout
        // order's address.
        billingAddress = if (useCardAddress) paymentCard?.billingAddress else checkoutRepository.checkoutOrder?.billingAddress
        _paymentMethodResult.value = null
        _inputFieldState.value = InputFieldState(InputField.InputState.DEFAULT)
        // The fresh model carries the mode and the chosen address, discarding any earlier input.
        _editModel.value = BankCardEditModel(isAddCard, billingAddress = billingAddress)
        _saveResult = MutableLiveData<Result<Unit>>()
    }

    /**
     * When no payment method matches the fetched code, the previous result stays published and
     * cardTypeCode keeps the code; only an exception clears it, which makes later validation fail.
     */
    private val fetchCardType: suspend (String) -> Unit = {
        try {
            cardTypeCode = paymentRepository.fetchCreditCardTypeCode(it.take(6))
            paymentRepository.findPaymentMethodByCode(cardTypeCode)?.let { paymentMethod ->
                _paymentMethodResult.value = Result.Success(paymentMethod)
                // Here it is the card number string, so the change event fires only for exactly
                // six characters, which is the immediate fetch from onCardNumberChanged.
                if (it.length == 6 && isChangeMethodRequired(paymentMethod)) {
                    _changeMethodEvent.value = Event(Unit)
                }
            }
        } catch (e: Exception) {
            Logger.error("Fetch card type code with error", e)
            cardTypeCode = null
        }
    }

    /**
     * Longer input goes through a 300 ms debounce so that quick keystrokes don't each start a
     * lookup.
     */
    private val debouncedFetchCardType = debounce<String>(300L, viewModelScope) {
        viewModelScope.launch {
            fetchCardType(it)
        }
    }

    /**
     * True only for a UnionPay card, in the China region, when the repository also offers the
     * dedicated UnionPay method.
     */
    private fun isChangeMethodRequired(paymentMethod: PaymentMethod): Boolean {
        return paymentMethod.toCreditCardType() == CreditCard.Type.UNION_PAY && LocaleUtil.isChinaRegion &&
                paymentRepository.findPaymentMethodByCode(PaymentCode.UNION_PAY.rawValue) != null
    }

    /**
     * A null id does nothing at all. In edit mode with no paymentCardId the repository is left
     * untouched, but the event is still posted.
     */
    fun selectPaymentMethod(methodId: String? = null, creditCard: CreditCard? = null) {
        if (methodId == null) return
        if (isAddCard) {
            paymentRepository.addPaymentCard(methodId, creditCard, billingAddress)
        } else {
            paymentCardId?.let {
                paymentRepository.selectPaymentCardWithDetails(methodId, it, creditCard, billingAddress)
            }
        }
        EventBus.post(InternalCheckoutEvent::class) {
            it.onPaymentMethodChanged(paymentRepository.selectedPaymentMethod, null, paymentRepository.selectedPaymentCard)
        }
    }

    /**
     * A type-unavailable error keeps cardTypeCode; a plain number error clears it.
     */
    fun setCardNumberInvalid(isTypeUnavailable: Boolean = false) {
        if (!isTypeUnavailable) {
            cardTypeCode = null
        }
        _paymentMethodResult.value = null
        val text = if (isTypeUnavailable) {
            R.string.checkout_creditCardTypeUnavailable
        } else {
            R.string.checkout_payment_card_detail_card_number_error_message
        }
        _inputFieldState.value = InputFieldState(
            InputField.InputState.ERROR,
            localizedString(text)
        )
    }

    /**
     * Falls back to the selected card and method when none is loaded. Returns false only when the
     * CVV state is not SUCCESS.
     */
    fun submitCardCvv(cardCvv: String?): Boolean {
        var isValid = true
        val model = _editModel.value
        model?.isValidating = true
        model?.cardCvv = cardCvv
        if (model?.getCvvInputState()?.state == InputField.InputState.SUCCESS) {
            val card = paymentCard ?: paymentRepository.selectedPaymentCard
            val paymentMethod = paymentMethod ?: paymentRepository.selectedPaymentMethod
            card?.creditCard?.let { creditCard ->
                selectPaymentMethod(
                    paymentMethod?.id,
                    CreditCard(
                        cardName = creditCard.cardName,
                        cardNumber = creditCard.cardNumber,
                        cardCvv = cardCvv,
                        cardExpiryYear = creditCard.cardExpiryYear,
                        cardExpiryMonth = creditCard.cardExpiryMonth
                    )
                )
            }
        } else {
            // Reposts the model with isValidating set so the screen can show the CVV error.
            _editModel.value = model
            isValid = false
        }
        return isValid
    }

    fun updateCardFields(cardNumberInput: String?, holderName: String?, validDate: String?, cardCvv: String?) {
        _editModel.value?.let {
            it.cardNumber = cardNumberInput
            // Copies the latest fetched type code into the model together with the typed fields.
            it.paymentCode = cardTypeCode
            it.validDate = validDate
            it.cardCvv = cardCvv
            it.holderName = holderName

            _editModel.value = it
        }
    }

    /**
     * Edit mode ignores input. Fewer than six trimmed characters clear the type, exactly six fetch
     * at once, and more are debounced; for example, typing a seventh digit waits 300 ms.
     */
    fun onCardNumberChanged(cardNumberInput: String?) {
        val cardNumber = cardNumberInput?.trim() ?: ""
        if (!isAddCard) return
        if (cardNumberInput.isNullOrEmpty() || cardNumber.length < 6) {
            _paymentMethodResult.value = null
            cardTypeCode = null
            return
        }
        if (cardNumber.length == 6) {
            viewModelScope.launch {
                fetchCardType(cardNumberInput)
            }
            return
        }
        val cardNumberModel = _editModel.value
        // Skips the lookup when the model already holds this exact text, as after
        // updateCardFields.
        if (cardNumberModel?.cardNumber == cardNumberInput) return
        debouncedFetchCardType(cardNumberInput)
    }

    /**
     * Edit mode always passes. Add mode needs a fetched type code and 16 to 19 characters; a
     * 15-character number fails, and setCardNumberInvalid then clears cardTypeCode.
     */
    fun isCardNumberValid(cardNumberInput: CharSequence?): Boolean {
        var isValid = true
        if (isAddCard) {
            isValid = !(cardNumberInput.isNullOrBlank() || cardTypeCode.isNullOrBlank() ||
                cardNumberInput.length !in 16..19)
        }
        if (!isValid) {
            setCardNumberInvalid()
        }
        return isValid
    }

    fun setValidDate(year: Int, month: Int) {
        _editModel.value?.let {
            // For example, year 30 and month 7 give "7 / 30", the form that the save methods split
            // on "/".
            it.validDate = "$month / $year"
            _editModel.value = it
        }
    }

    /**
     * Returns true only when a card was actually selected; errors, a missing type or a required
     * method change all return false.
     */
    fun saveCard(cardNumberInput: String?, holderName: String?, validDate: String?, cardCvv: String?): Boolean {
        var isValid = false
        _editModel.value?.let {
            it.isValidating = true
            it.paymentCode = cardTypeCode
            it.cardNumber = cardNumberInput
            it.holderName = holderName
            it.validDate = validDate
            it.cardCvv = cardCvv
            // isCardNumberValid runs first and can clear cardTypeCode as a side effect before the
            // model's own checks.
            if (isCardNumberValid(cardNumberInput) && it.isValid()) {
                // "7 / 30" splits into "7 " and " 30", which trim to month 7 and year 30. A
                // malformed date returns false without reposting the model.
                val dateSplit = validDate?.split("/")
                val cardMonth = dateSplit?.firstOrNull()?.trim()?.toIntOrNull()
                val cardYear = dateSplit?.lastOrNull()?.trim()?.toIntOrNull()
                if (cardMonth != null && cardYear != null) {
                    val chosenMethod = paymentRepository.findPaymentMethodByCode(cardTypeCode)
                    when {
                        chosenMethod == null -> {
                            setCardNumberInvalid(isTypeUnavailable = true)
                        }
                        // Asks the screen to switch methods instead of saving this card.
                        isChangeMethodRequired(chosenMethod) -> {
                            _changeMethodEvent.value = Event(Unit)
                        }
                        else -> {
                            selectPaymentMethod(
                                chosenMethod.id,
                                CreditCard(
                                    cardName = holderName,
                                    cardNumber = cardNumberInput,
                                    cardCvv = cardCvv,
                                    cardExpiryYear = cardYear,
                                    cardExpiryMonth = cardMonth
                                ).apply { type = cardTypeCode }
                            )
                            // Compares the pending method with the one selected just now.
                            trackPaymentMethodChange(
                                paymentRepository.pendingPaymentMethod,
                                paymentRepository.selectedPaymentMethod
                            )
                            isValid = true
                        }
                    }
                }
            } else {
                _editModel.value = it
            }
        }
        return isValid
    }

    // Tracked through PaymentMethodsFragmentAspect.
    fun analytics_onDeleteBankCard() {
    }

    // Tracked through PaymentMethodsFragmentAspect.
    fun analytics_onEditAndSaveBankCard() {
    }

    // Tracked through PaymentMethodsFragmentAspect.
    fun trackPaymentMethodChange(from: PaymentMethod?, to: PaymentMethod?) {
    }

    fun deleteBankCard() {
        // A tokenized card is deleted remotely and asynchronously; otherwise the card is removed
        // locally and succeeds immediately.
        paymentCard?.tokenId?.let { tokenId ->
            _saveResult.value = Result.Loading()
            viewModelScope.launch {
                try {
                    paymentMethodId?.let { methodId ->
                        paymentRepository.deleteUserToken(tokenId, methodId)
                    }
                    _saveResult.value = Result.Success(Unit)
                } catch (ex: Exception) {
                    // A NoInternetException keeps its message. Other errors read as generic when a
                    // network is reported, and as no-internet otherwise.
                    _saveResult.value = when (ex) {
                        is NoInternetException -> Result.Failure(ex.message)
                        else -> Result.Failure(
                            if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                                CommonException.Generic().message!!
                            } else {
                                NoInternetException().message
                            }
                        )
                    }
                }
            }
        } ?: run {
            paymentCardId?.let {
                paymentRepository.removePaymentCard(it)
            }
            _saveResult.value = Result.Success(Unit)
        }
        // This and the event below run right away, before any remote delete finishes.
        analytics_onDeleteBankCard()
        // The event fires only when the deleted card is the selected one, or when both ids are
        // null.
        if (paymentCard?.uniqueId == (paymentRepository.selectedPaymentCard)?.uniqueId) {
            EventBus.post(InternalCheckoutEvent::class) { it.onPaymentCardDeleted(paymentMethod, paymentCard) }
        }
    }

    /**
     * Only the CVV and the expiry change; the number and name come from the stored card.
     */
    fun saveEditedCard(validDate: String?, cardCvv: String?): Boolean {
        var isValid = false
        _editModel.value?.let {
            it.isValidating = true
            it.validDate = validDate
            it.cardCvv = cardCvv
            val dateSplit = validDate?.split("/")?.map { it.trim() }
            if (it.getCvvInputState().state == InputField.InputState.SUCCESS) {
                val card = paymentCard?.creditCard
                val month = dateSplit?.firstOrNull()?.toIntOrNull()
                val year = dateSplit?.lastOrNull()?.toIntOrNull()
                // Missing card data or an unparsable date returns false without reposting the
                // model.
                if (card == null || month == null || year == null) return false
                // cardTypeCode is normally null here, since resetState clears it and
                // onCardNumberChanged never fetches in edit mode.
                selectPaymentMethod(
                    paymentMethodId,
                    CreditCard(
                        cardName = card.cardName,
                        cardNumber = card.cardNumber,
                        cardCvv = cardCvv,
                        cardExpiryYear = year,
                        cardExpiryMonth = month
                    ).apply { type = cardTypeCode }
                )
                analytics_onEditAndSaveBankCard()
                isValid = true
            } else {
                _editModel.value = it
            }
        }
        return isValid
    }
}
