/*
 * Shows a form for adding a new bank card or editing a saved one, and keeps its fields in step
 * with a BankCardViewModel shared through Koin. onCreate asks the view model to load data from the
 * navigation arguments. onViewCreated either pops back to the start destination or wires the views
 * and then observes the view model's LiveData. Typed text is copied into the view model on stop
 * and before the date picker opens, so the editModel observer can put it back when the view is
 * rebuilt. Card scanning goes through a camera permission check and CardIOActivity, and the scan
 * result is written into the view model. A successful save or deletion, and either choice in the
 * UnionPay prompt, ends by popping the navigator.
 */
package com.raldeno.checkoutslice.fragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.PermissionStatus
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.permissionStatus
import com.raldeno.appkit.ui.fragments.redirectToSettings
import com.raldeno.appkit.ui.fragments.requestPermission
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setVisibleOrGone
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentBankCardBinding
import com.raldeno.checkoutslice.fragments.base.CheckoutBaseFragment
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.viewmodels.BankCardViewModel
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.events.cancelAddressPreload
import com.raldeno.pandakit.events.onAddressPreload
import com.raldeno.pandakit.navigations.AddressParameter
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class BankCardFragment : CheckoutBaseFragment<FragmentBankCardBinding>() {
    private val navArgs: BankCardFragmentArgs by navArgs()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so its state outlives this
     * fragment's view. That is what lets values stored by saveCardDetails come back after the date
     * picker returns.
     */
    private val viewModel by sharedViewModel<BankCardViewModel>()
    /**
     * Created on the first change-method event and reused after that. The observer shows it only
     * when its dialog is not already showing, so repeated events never stack prompts.
     */
    var promptFragment: PromptFragment? = null

    /**
     * Cancels any pending billing address preload before the default back handling, the same as
     * onNavigateBack does for toolbar navigation.
     */
    override fun onSystemBack() {
        cancelAddressPreload()
        super.onSystemBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate, not onViewCreated, so loading runs once per fragment instance rather
        // than each time the view is recreated, such as on return from the date picker.
        viewModel.loadData(navArgs.isAddCard, navArgs.paymentMethodId, navArgs.paymentCardId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, and assigned before the base call so it
        // exists when super.onCreateView runs.
        binding = FragmentBankCardBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before any listener or observer is set up, so nothing below runs on a screen
        // that is being popped.
        if (!viewModel.isCheckoutAvailable) {
            navigator.popToStartDestination()
            return
        }
        setupViews()
        observeLiveData()
    }

    override fun onStop() {
        super.onStop()

        // Copies whatever was typed into the view model, so the next editModel emission refills
        // the fields instead of clearing them.
        saveCardDetails()
    }

    override fun onNavigateBack() {
        cancelAddressPreload()
        super.onNavigateBack()
    }

    private fun observeLiveData() {
        // Each emission rewrites every field from the model, so the model has to hold the latest
        // typed values. saveCardDetails keeps it current.
        viewModel.editModel.observe(viewLifecycleOwner) {
            setTitle(it.title)
            navToolbar?.setTitleContentDes(it.titleContentDescription.value)
            setupContentDescription(binding.root to it.pageContentDescription)
            with(binding) {
                // The scan hint group shows only when adding a card.
                hintScanGroup.setVisibleOrGone(navArgs.isAddCard)

                cardNumberField.apply {
                    // The field is rewritten only when the number differs, so an emission that
                    // echoes what was just typed leaves the text and cursor alone.
                    if (text.toString() != it.cardNumber) {
                        text = it.cardNumber
                    }
                    // Number and holder name are editable only in add mode. In edit mode
                    // saveEditedCard sends just the date and the CVV.
                    isEnabled = navArgs.isAddCard
                    // Moves the cursor to the end of the restored text so typing continues after
                    // it. A null number leaves the cursor where it is.
                    it.cardNumber?.let { number -> editText.setSelection(number.length) }
                }

                holderNameField.apply {
                    text = it.holderName
                    isEnabled = navArgs.isAddCard
                    // State and message come from the model, so validation errors reappear after
                    // the view is rebuilt.
                    setInputState(
                        it.getHolderNameInputState().state,
                        it.getHolderNameInputState().message
                    )
                    it.holderName?.let { name -> editText.setSelection(name.length) }
                }

                cardCvvField.apply {
                    text = it.cardCvv
                    setInputState(it.getCvvInputState().state, it.getCvvInputState().message)
                    it.cardCvv?.let { cvv -> editText.setSelection(cvv.length) }
                }

                validDateField.apply {
                    text = it.validDate
                    // No cursor step here because this field is not typed into. Tapping it opens
                    // the date picker.
                    setInputState(it.getValidDateInputState().state, it.getValidDateInputState().message)
                }

                billingItem.apply {
                    tvTitle.text = it.getBillingAddressTitle()
                    tvAddress.text = it.getBillingAddressSummary()
                    tvAddress.setTextColor(it.getBillingAddressColor())
                }
            }
        }

        // The card number's input state comes from its own stream, separate from editModel, so it
        // can change without a full form refresh.
        viewModel.inputFieldState.observe(viewLifecycleOwner) {
            binding.cardNumberField.setInputState(it.state, it.message)
        }

        viewModel.paymentMethodResult.observe(viewLifecycleOwner) {
            // A Success whose value is null, or whose method has no logo, sets null through the
            // let chain and removes the icon. A Failure shows a message and leaves the icon as it
            // was. Any other result clears it.
            if (it is Result.Success) {
                binding.cardNumberField.trailingCustomView = (
                    it.value?.let { method ->
                        method.assetInfo.logo?.let { image ->
                            ImageView(context).apply {
                                // Test tag built from the lowercased method code. A code "ABC"
                                // gives "iv_abc", and a null code gives "iv_null".
                                setContentDesc("iv_${method.code?.lowercase()}")
                                setImageResource(image)
                                // The same dimension is used for width and height, so the icon is
                                // square.
                                val size = dimen(R.dimen.icon_size_xxs)
                                layoutParams = ViewGroup.LayoutParams(size, size)
                            }
                        }
                    }
                )
            } else if (it is Result.Failure) {
                showMessageBar(it.message)
            } else {
                binding.cardNumberField.trailingCustomView = null
            }
        }

        viewModel.changeMethodEvent.observe(viewLifecycleOwner, EventObserver {
            if (promptFragment == null) {
                promptFragment = PromptFragment.create {
                    titleRes = R.string.checkout_payment_ayden_cup_pop_up_title

                    // Bolds the first occurrence of the UnionPay word inside the detail text. For
                    // "Use X now" with word "X", the span covers indices 4 to 5.
                    val message = localizedString(R.string.checkout_payment_ayden_cup_pop_up_detail)
                    val highlightWord =
                        localizedString(R.string.checkout_payment_method_unionpay)
                    this.message = message.boldSpan(
                        message.indexOf(highlightWord),
                        message.indexOf(highlightWord) + highlightWord.length
                    )

                    ctaStyle = PromptFragment.CTAStyle.DUO_VERTICAL
                    positiveBtnRes = R.string.checkout_payment_ayden_cup_use_cup
                    negativeBtnRes = R.string.checkout_payment_ayden_use_other_payment
                }.apply {
                    // Sends UNION_PAY back to paymentMethodsFragment under SELECT_PAYMENT_METHOD,
                    // then pops this screen. Dismissing first uses the state-loss-tolerant call so
                    // it works during navigation.
                    positiveClickListener = View.OnClickListener {
                        dismissAllowingStateLoss()

                        sendData(
                            PaymentCode.UNION_PAY, R.id.paymentMethodsFragment, SELECT_PAYMENT_METHOD
                        )

                        navigator.pop()
                    }
                    // Declining pops back without sending a choice.
                    negativeClickListener = View.OnClickListener {
                        dismissAllowingStateLoss()

                        navigator.pop()
                    }
                }
            }

            // Before the first show the dialog is null, which counts as not showing.
            if (promptFragment?.dialog?.isShowing != true) {
                promptFragment?.showSafely()
            }
        })

        // Loading shows the blocking loader, and every other result dismisses it. Only Success
        // pops, and only Failure shows a message.
        viewModel.saveResult.observe(viewLifecycleOwner) {
            if (it is Result.Loading) {
                showLoading(false, it.message)
            } else {
                dismissLoading(false)
            }

            if (it is Result.Success) {
                navigator.pop()
            } else if (it is Result.Failure) {
                showMessageBar(it.message)
            }
        }

        // Billing address chosen on the address list screen
        setupBackStackEntryObserver({ address: Address? ->
            if (address != null) {
                // A null address is ignored, so the current billing address stays.
                viewModel.setBillingAddress(address)
            }
        })
    }

    private fun setupViews() {
        // The delete action appears only when editing an existing card.
        if (!navArgs.isAddCard) {
            navToolbar?.trailingNavItems = (
                listOf(
                    NavToolbar.NavItem(
                        text = localizedString(R.string.checkout_payment_card_detail_edit_card_delete_button_title),
                        onClickListener = {
                            showAlertDialog()
                        },
                        contentDescription = CheckoutContentDescription.NAV_DELETE_CARD.value
                    )
                )
            )
        }
        with(binding) {
            cardNumberField.apply {
                editText.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    // Digits only, at most 19.
                    filters = arrayOf(LengthFilter(19))
                }

                eventListener = (object : InputFieldEventListener {
                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        // Focus changes and typing reset the state to DEFAULT unless it is ERROR.
                        // An error stays until the view model publishes a new state through
                        // inputFieldState.
                        if (inputState != InputField.InputState.ERROR) {
                            setInputState(InputField.InputState.DEFAULT)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (inputState != InputField.InputState.ERROR) {
                            setInputState(InputField.InputState.DEFAULT)
                        }

                        // Each change passes the trimmed text to the view model.
                        viewModel.onCardNumberChanged(s?.trim().toString())
                    }
                })
            }

            holderNameField.apply {
                editText.apply {
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    // Next jumps straight to the CVV, skipping the date field, which is filled by
                    // the picker. Returning false leaves any other default handling in place.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            clearFocus()
                            cardCvvField.requestFocus()
                        }
                        false
                    }
                }

                eventListener = (object : InputFieldEventListener {
                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        if (inputState != InputField.InputState.ERROR) {
                            setInputState(InputField.InputState.DEFAULT)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Unlike the card number, any edit here clears even an ERROR state
                        // straight away.
                        setInputState(InputField.InputState.DEFAULT)
                    }
                })
            }

            cardCvvField.apply {
                editText.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    // Digits only, at most 4, and Done closes the keyboard.
                    filters = arrayOf(LengthFilter(4))
                    imeOptions = EditorInfo.IME_ACTION_DONE
                }

                eventListener = (object : InputFieldEventListener {
                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        if (inputState != InputField.InputState.ERROR) {
                            setInputState(InputField.InputState.DEFAULT)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        setInputState(InputField.InputState.DEFAULT)
                    }
                })
            }

            // Opens the billing address list through the preload helper and shows a message if
            // preloading fails. The chosen address comes back through the back stack observer in
            // observeLiveData.
            billingItem.root.setOnClickListener {
                val title = localizedString(R.string.checkout_address_list_title_billing)
                val parameter = AddressParameter(
                    AddressParameter.SourceType.BILLING,
                    title,
                    sourceResId = R.id.bankCardFragment
                )

                // sourceResId marks this fragment as the destination that receives the chosen
                // address.
                onAddressPreload(parameter) { result ->
                    if (result is Result.Failure)
                        showMessageBar(result.message)
                }
            }

            validDateField.apply {
                // No IME action, because this field is a tap target that opens the picker.
                editText.imeOptions = EditorInfo.IME_ACTION_NONE
                eventListener = (object : InputFieldEventListener {
                    override fun onInputFieldTapped(inputField: InputField) {
                        // Focus is cleared and the text saved before navigating, so the other
                        // fields keep their values when this view is rebuilt.
                        binding.cardNumberField.clearFocus()
                        binding.holderNameField.clearFocus()
                        binding.cardCvvField.clearFocus()

                        saveCardDetails()

                        navigator.navigate(R.id.cardDatePickerFragment)
                    }

                    // Tapping the trailing icon behaves the same as tapping the field.
                    override fun onTrailingImageViewTapped(
                        inputField: InputField, textView: ImageView
                    ) = onInputFieldTapped(inputField)
                })
            }

            btnScanCard.apply {
                // Disabled when the device cannot read cards with the camera.
                isEnabled = CardIOActivity.canReadCardWithCamera()
                setOnClickListener {
                    val permissionStatus = permissionStatus(Manifest.permission.CAMERA)
                    // If granted, the scanner opens at once. If permanently denied, the user is
                    // sent to settings. Otherwise an explanation prompt runs first, and the system
                    // request follows only if the user agrees.
                    when (permissionStatus) {
                        PermissionStatus.GRANTED -> {
                            launchCardScanner()
                        }

                        PermissionStatus.DENIED_NO_ASKING_AGAIN -> {
                            showGoSettingDialog()
                        }

                        else -> {
                            val prompt = PromptFragment.create {
                                titleRes = R.string.pandakit_title_reminder
                                messageRes = R.string.checkout_bank_card_photo_permission_request_reminder
                                ctaStyle = PromptFragment.CTAStyle.DUO
                                positiveBtnRes = R.string.pandakit_permission_agree
                                negativeBtnRes = R.string.pandakit_permission_disagree
                            }.apply {
                                positiveClickListener = View.OnClickListener {
                                    dismissAllowingStateLoss()
                                    requestPermission(
                                        arrayOf(Manifest.permission.CAMERA)
                                    ) {
                                        // Only the camera was requested, so the first result is
                                        // the one that matters. Any other outcome does nothing.
                                        val result = it?.values?.firstOrNull()
                                        if (result == PermissionStatus.GRANTED) {
                                            launchCardScanner()
                                        }
                                    }
                                }
                            }
                            prompt.showSafely()
                        }
                    }
                }
            }

            btnSave.setOnClickListener {
                // The view model returns whether the input was accepted. Add mode sends all four
                // fields, while edit mode sends only the date and the CVV.
                val success = if (navArgs.isAddCard) {
                    viewModel.saveCard(
                        cardNumberField.text.toString(),
                        holderNameField.text.toString(),
                        validDateField.text.toString(),
                        cardCvvField.text.toString()
                    )
                } else {
                    viewModel.saveEditedCard(
                        validDateField.text.toString(),
                        cardCvvField.text.toString()
                    )
                }

                if (success) {
                    // On success the stack is popped back up to the payment methods screen.
                    navigator.popAllUpTo(R.id.paymentMethodsFragment)
                }
            }

            hintText.apply {
                // LinkMovementMethod makes link spans in the hint text clickable.
                movementMethod = LinkMovementMethod.getInstance()
                text = viewModel.hintText
            }

            // The root gets PAGE_ADD_CREDIT_CARD here. Each editModel emission then replaces it
            // with the model's page description.
            setupContentDescription(
                binding.root to CheckoutContentDescription.PAGE_ADD_CREDIT_CARD,
                hintText to CheckoutContentDescription.TV_TIPS,
                btnScanCard to CheckoutContentDescription.BTN_SCAN_CARD,
                cardNumberField.editText to CheckoutContentDescription.ET_CARD_NUMBER,
                holderNameField.editText to CheckoutContentDescription.ET_HOLDER,
                validDateField.editText to CheckoutContentDescription.ET_VALID_DATE,
                cardCvvField.editText to CheckoutContentDescription.ET_CVV,
                billingItem.tvTitle to CheckoutContentDescription.TV_BILLING_TITLE,
                billingItem.tvAddress to CheckoutContentDescription.TV_ADDRESS,
                btnSave to CheckoutContentDescription.BTN_SAVE,
            )
        }
    }

    /**
     * The dialog is not cancelable, so the user must choose. Only the confirm button calls
     * deleteBankCard, and cancel just closes the dialog.
     */
    private fun showAlertDialog() {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setCancelable(false)
            .setTitle(localizedString(R.string.checkout_payment_card_detail_delete_card_box_title))
            .setMessage(localizedString(R.string.checkout_payment_card_detail_delete_card_box_description))
            .setPositiveButton(
                localizedString(R.string.checkout_payment_card_detail_delete_card_box_confirm).boldSpan()
            ) { _, _ ->
                viewModel.deleteBankCard()
            }
            .setNegativeButton(
                localizedString(R.string.checkout_payment_card_detail_delete_card_box_cancel).boldSpan()
            ) { _, _ -> }.show().apply {
                setContentDescription()
            }
    }

    /**
     * Shown when the camera permission can no longer be requested, so the app's settings are the
     * only place to grant it.
     */
    private fun showGoSettingDialog() {
        val prompt = PromptFragment.create {
            titleRes = R.string.pandakit_title_reminder
            messageRes = R.string.pandakit_permission_camera
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_go_setting
            negativeBtnRes = R.string.pandakit_cs_cancel
        }.apply {
            positiveClickListener = View.OnClickListener {
                redirectToSettings()
                dismissAllowingStateLoss()
            }
        }
        prompt.showSafely()
    }

    /**
     * The scanner must capture the expiry, CVV and holder name. Manual entry and the confirmation
     * screen are turned off, so the scan result arrives straight away.
     */
    private fun launchCardScanner() {
        val intent = Intent(context, CardIOActivity::class.java).apply {
            putExtra("io.card.payment.requireExpiry", true)
            putExtra("io.card.payment.requireCVV", true)
            putExtra("io.card.payment.requireCardholderName", true)
            putExtra("io.card.payment.hideLogo", true)
            putExtra("io.card.payment.suppressManual", true)
            putExtra("io.card.payment.suppressConfirmation", true)
            putExtra(
                "io.card.payment.scanInstructions",
                localizedString(R.string.checkout_scan_card_instructions)
            )
        }
        // The request code is matched in onActivityResult to pick out the scan result.
        startActivityForResult(intent, CARDIO_RESULT_CODE)
    }

    /**
     * Stores the current text of all four fields in the view model. It is called from onStop and
     * before opening the date picker.
     */
    private fun saveCardDetails() {
        val cardNumber = binding.cardNumberField.text.toString()
        val holderName = binding.holderNameField.text.toString()
        val validDate = binding.validDateField.text.toString()
        val cvv = binding.cardCvvField.text.toString()
        viewModel.updateCardFields(cardNumber, holderName, validDate, cvv)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only for this request code and only when a scan result extra is present. Otherwise
        // nothing changes.
        if (requestCode == CARDIO_RESULT_CODE && data?.hasExtra("io.card.payment.scanResult") == true) {
            data.getParcelableExtra<CreditCard>("io.card.payment.scanResult")?.let {
                // The expiry is formatted as "month / year", so month 3 and year 2027 give "3 /
                // 2027". An invalid expiry passes null.
                val exp = if (it.isExpiryValid) "${it.expiryMonth} / ${it.expiryYear}" else null
                // The number is reported first, then all four fields are stored. The editModel
                // observer then fills the form from the stored values.
                viewModel.onCardNumberChanged(it.cardNumber)
                viewModel.updateCardFields(
                    it.cardNumber,
                    it.cardholderName,
                    exp,
                    it.cvv
                )
            }
        }
    }

    companion object {
        /**
         * The key under which the chosen payment code is sent to paymentMethodsFragment.
         */
        const val SELECT_PAYMENT_METHOD = "SELECT_PAYMENT_METHOD"
        private const val CARDIO_RESULT_CODE = 9999
    }
}
