/*
 * Builds, validates and submits an address form for adding or editing one address, then returns
 * the saved address to the page that opened it. onCreate decodes the navigation parameter and
 * seeds addressUpload. onViewCreated requests the country, and when countryExtendLiveData answers,
 * buildFormFields inflates one row per generated field into contentLayout and records each
 * editable InputField in inputFields. Every edit runs through validateInput, which copies the text
 * into addressUpload and marks the field's state. submitAddress checks every field again, sends
 * the address to the shared AddressViewModel and hands results from its LiveData streams to
 * returnAddressResult. Country picks arrive through EventBus between the registration in onCreate
 * and the unregistration in onDestroy.
 */
package com.raldeno.accountslice.fragments.address

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AddressContentDescription
import com.raldeno.accountslice.databinding.FragmentAddressFormBinding
import com.raldeno.accountslice.databinding.ItemAddressLine3Binding
import com.raldeno.accountslice.databinding.ItemDefaulBillingAddressBinding
import com.raldeno.accountslice.databinding.ItemDefaulShippingAddressBinding
import com.raldeno.accountslice.databinding.ItemDeleteBinding
import com.raldeno.accountslice.databinding.ItemDropDownBinding
import com.raldeno.accountslice.databinding.ItemInputFieldBinding
import com.raldeno.accountslice.databinding.ItemNameBinding
import com.raldeno.accountslice.databinding.ItemPhoneBinding
import com.raldeno.accountslice.databinding.ItemRegionBinding
import com.raldeno.accountslice.fragments.country.CountryListFragment
import com.raldeno.accountslice.fragments.country.CountryListFragmentArgs
import com.raldeno.accountslice.models.AcceptLanguage
import com.raldeno.accountslice.models.AddressField
import com.raldeno.accountslice.models.AddressFormParameter
import com.raldeno.accountslice.models.CountryExtend
import com.raldeno.accountslice.models.InputType
import com.raldeno.accountslice.models.RegexPattern
import com.raldeno.accountslice.models.StateExtend
import com.raldeno.accountslice.models.ViewElement
import com.raldeno.accountslice.models.generateAddressFields
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.accountslice.viewmodels.CountrySelectEvent
import com.raldeno.accountslice.views.pickerview.CityPickerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.geography.Country
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.navigations.AddressParameter.SourceType
import com.raldeno.pandakit.utils.CountryFlagUtil
import com.raldeno.pandakit.utils.phoneNumber
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements CountrySelectEvent so that the EventBus registration made in onCreate can deliver
 * choices from the country list page to onCountrySelected.
 */
class AddressFormFragment : BaseFragment<FragmentAddressFormBinding>(), CountrySelectEvent {
    /**
     * Koin's sharedViewModel takes the instance from the host activity's scope, so isSelectionMode
     * and the LiveData streams observed here are shared with other fragments of that activity.
     */
    val addressViewModel: AddressViewModel by sharedViewModel()
    private val navArgs: AddressFormFragmentArgs by navArgs()
    /**
     * Decoded with moshi on first access and then kept. It is null when no params argument was
     * passed, in which case formMode stays ADD and sourceType stays ME.
     */
    private val addressFormParameter: AddressFormParameter? by lazy {
        navArgs.params?.let { moshi.adapter(AddressFormParameter::class.java).fromJson(it) }
    }

    // The checkout order the form was opened for, read by AddressAspect.
    internal val parameterId: Int?
        get() = addressFormParameter?.addressParameter?.checkoutOrderId
    /**
     * Read on the KeyValueStore object itself. It supplies the fallback country in ADD mode, and
     * submitAddress compares the chosen country against it.
     */
    private var KeyValueStore.countryProperty: CountryProperty? by KeyValueStoreDelegate()
    /**
     * Kept so that showStateOrCitySelectDialog can skip opening a second picker and onDestroy can
     * dismiss an open one.
     */
    private var cityPickerView: CityPickerView? = null
    /**
     * Assigned in onCreateView, so buildFormFields and the row builders that inflate into it must
     * not run before the view exists.
     */
    private lateinit var contentLayout: LinearLayout
    /**
     * Holds the address whose shipping country differs from the stored one, until the
     * countryPropertyLiveData observer submits it.
     */
    internal var lastAddress: Address? = null
    /**
     * Set by the countryPropertyLiveData observer. returnAddressResult persists it only for
     * SHIPPING.
     */
    internal var newCountryProperty: CountryProperty? = null
    /**
     * Every editable InputField of the current form, in creation order. validateAllInputs walks
     * all of them, and updateImeOptions reads the last two.
     */
    private val inputFields = mutableListOf<InputField>()
    /**
     * Initialized in onCreate. In MODIFY mode only params.content supplies it, because only ADD
     * mode creates a fresh Address, so a MODIFY parameter must carry content.
     */
    lateinit var addressUpload: Address
    /**
     * The phone code and the number are kept apart while editing and joined as "code-number" in
     * submitAddress.
     */
    private var phoneCountryCode: String = ""
    private var phoneNumber: String = ""
    /**
     * Set from countryExtendLiveData or onCountrySelected. Its dialingCode prefixes the phone row.
     */
    internal var selectedCountry: CountryExtend? = null
    /**
     * Points at the most recently built drop-down row. The state and city picker writes its chosen
     * text into this field.
     */
    internal var dropDownInputField: InputField? = null
    var formMode: AddressFormParameter.Mode = AddressFormParameter.Mode.ADD
        private set
    var sourceType: SourceType = SourceType.ME
        private set
    private var pageTitle: String = ""
    /**
     * Starts from defaultBillingAddress, with null counting as false. onCountrySelected resets it
     * to false.
     */
    internal var isDefaultAddress: Boolean = false

    /**
     * indexOfFirst returns -1 when no id matches, and takeIf turns that into null. For example,
     * with list ids [7, 9], an addressUpload id of 9 gives 1 and an id of 5 gives null.
     */
    val addressPosition: Int?
        get() = AddressViewModel.getAddressList().indexOfFirst { it.id == addressUpload.id }.takeIf { it >= 0 }

    /**
     * Parameters are applied first. An ADD mode form then replaces addressUpload with a fresh
     * Address, even if content was passed, so only MODIFY keeps the passed address.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(CountrySelectEvent::class, this)
        addressFormParameter?.let {
            formMode = it.mode
            pageTitle = it.addressParameter.title
            it.content?.let { a -> addressUpload = a }
            sourceType = it.addressParameter.sourceType
        }
        if (formMode == AddressFormParameter.Mode.ADD) {
            addressUpload = Address()
            val user = accountRepo.user
            addressUpload.phone = user?.phoneNumber
            // With a name of "Ann Lee Smith", firstName becomes "Ann" and lastName "Smith", and
            // the middle part is dropped. A single word such as "Ann" goes to lastName only, and
            // firstName stays at the Address default.
            val names = user?.name?.split(" ")
            if (!names.isNullOrEmpty() && names.size > 1) {
                addressUpload.firstName = names[0]
                addressUpload.lastName = names[names.size - 1]
            } else {
                addressUpload.lastName = user?.name
            }

            // A country preset in the parameters wins over the country stored in KeyValueStore.
            addressUpload.country = if (hasPresetCountry()) {
                addressFormParameter?.addressParameter?.country
            } else {
                KeyValueStore.countryProperty?.country
            }
            // Only HK and MO get a preset city; for every other country the city is null.
            addressUpload.city = buildSpecialCity(addressUpload)
        }
        val currentAddress = addressUpload
        isDefaultAddress = currentAddress.defaultBillingAddress ?: false
        if (sourceType == SourceType.SHIPPING) {
            // When ordering products, the shipping address is done by default.
            addressUpload.defaultShippingAddress = true
        }
        // Reset on each creation. The text watchers added in buildFormFields set it to true after
        // the first edit, and onSystemBack uses it to decide whether to ask about saving.
        addressViewModel.isSelectionMode = false
    }

    /**
     * Builds a fixed city whose id fields are "0", linked to the country id, for the two codes
     * that have no separate city choice. Any other code returns null, which clears the city.
     */
    private fun buildSpecialCity(address: Address): Country.City? {
        return when (address.country?.alpha2Code) {
            "HK" -> Country.City("0", "Hong Kong", "0", address.country?.id)
            "MO" -> Country.City("0", "Macau", "0", address.country?.id)
            else -> null
        }
    }

    /**
     * Wires the save button to submitAddress and captures llContent as the container for the form
     * rows. The view itself is returned by BaseFragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddressFormBinding.inflate(inflater, container, false).apply {
            btnSave.setOnClickListener {
                submitAddress()
            }
        }
        contentLayout = binding.llContent
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Receives the address that the add or edit streams deliver. The fetched country property is
     * saved only for SHIPPING, and only when one was fetched. The address type is set from the
     * source before the address is sent back to sourceResId and navigation runs.
     */
    internal fun returnAddressResult(address: Address) {
        val property = newCountryProperty
        if (sourceType == SourceType.SHIPPING && property != null) {
            jurisdiction.persistCountryProperty(property)
        }
        when (sourceType) {
            SourceType.BILLING -> {
                address.addressType = Address.Type.BILLING
            }
            SourceType.SHIPPING -> {
                address.addressType = Address.Type.SHIPPING
            }
            else -> {}
        }

        this.sendData(address, addressFormParameter?.addressParameter?.sourceResId)
        navigateAfterSave()
    }

    private fun analytics_onCancelDeletingAddress() {}

    /**
     * The confirmation's positive button calls deleteAddress. Its result returns through
     * deleteAddressLiveData, whose observer calls navigateAfterSave.
     */
    private fun createDeleteAddressView(address: Address): View {
        return ItemDeleteBinding.inflate(layoutInflater, contentLayout,
            false).apply {
                btnDelete.setOnClickListener {
                    AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                        .setMessage(R.string.account_address_delete_confirm.localizedString())
                        .setPositiveButton(
                            R.string.account_pid_id_upload_error_exist_without_saving_confirm.localizedString().boldSpan()) { _, _ ->
                            addressViewModel.deleteAddress(address, false)
                        }
                        .setNegativeButton(
                            R.string.account_order_tracking_phone_cancel.localizedString().boldSpan()) { _, _ ->
                            analytics_onCancelDeletingAddress()
                        }
                        .show()
                        .setContentDescription()
                }
            btnDelete.setContentDesc(AddressContentDescription.BTN_DELETE.value)
        }.root
    }

    /**
     * Shows the country with its flag, and with a trailing chevron only when the country can be
     * changed. A tap opens the country list with the SELECT_COUNTY operation, whose choice comes
     * back through onCountrySelected.
     */
    private fun createRegionView(address: Address): View {
        return ItemRegionBinding.inflate(layoutInflater, contentLayout, false).apply {
            tvCountryName.text = address.country?.name
            // A null icon leaves the end drawable empty, so a preset country shows no chevron.
            val icon = if (hasPresetCountry()) {
                null
            } else {
                val drawable =
                    resources.getDrawable(R.drawable.ic_chevron_down, null)
                drawable.setBounds(
                    0,
                    0,
                    R.dimen.icon_size_xs.dimen(),
                    R.dimen.icon_size_xs.dimen()
                )
                drawable
            }
            // The country id is converted with toInt, so a non-numeric id would throw
            // NumberFormatException here.
            if (address.country?.id != null) {
                val flag = CountryFlagUtil.getFlagDrawable(
                    address.country?.id!!.toInt()
                )?.apply {
                    setBounds(
                        0,
                        0,
                        21.dp2px.toInt(),
                        21.dp2px.toInt()
                    )
                }
                tvCountryName.setCompoundDrawables(flag, null, icon, null)
            } else {
                tvCountryName.setCompoundDrawables(null, null, icon, null)
            }
            // The tap is ignored when the country came preset from the parameters.
            layoutRegion.setOnClickListener {
                if (!hasPresetCountry()) {
                    navigator.navigate(
                        R.id.countryListFragment,
                        args = CountryListFragmentArgs("SELECT_COUNTY").toBundle()
                    )
                }
            }
            tvCountryName.setContentDesc(AddressContentDescription.TV_COUNTRY_NAME.value)
        }.root
    }

    /**
     * Builds a generic text row. The AddressField stored in the tag is what validateInput and
     * validateAllInputs cast back to find the pattern, hints and target property.
     */
    private fun createInputFieldView(address: Address, field: AddressField): View {
        val binding = ItemInputFieldBinding.inflate(layoutInflater, contentLayout, false)
        binding.apply {
            val inputView = inputField
            if (field.type == InputType.NUMBER) {
                inputView.editText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            }
            // Optional fields get the "optional" suffix appended to their hint in the title.
            inputView.title = if (field.isOptional) {
                field.hint + inputView.context.getString(R.string.account_address_fill_option)
            } else {
                field.hint
            }
            inputView.tag = field
            // Validation runs on every text change and again when focus leaves the field, so a
            // field left untouched gets checked on blur.
            inputView.eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    validateInput(inputView, s)
                }

                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        validateInput(inputView, inputView.text)
                    }
                }
            }
            // The prefill happens before the isSelectionMode watchers exist, because
            // buildFormFields attaches those only after all rows are built.
            inputView.text = getFieldText(address, field)
            inputFields.add(inputView)
            inputView.editText.setContentDesc(
                field.contentDesc
            )
        }
        return binding.root
    }

    /**
     * Inflates both the shipping and billing switch rows but returns only the one matching
     * field.viewElement. Each switch writes straight into the address object passed in.
     */
    private fun createDefaultAddressSelectView(address: Address, field: AddressField): View {
        val binding = ItemDefaulShippingAddressBinding.inflate(layoutInflater, contentLayout, false)
        binding.apply {
            tvTitle.text = field.hint
            btnSwitch.isChecked = address.defaultShippingAddress ?: false
            btnSwitch.setOnCheckedChangeListener { _, isChecked ->
                address.defaultShippingAddress = isChecked
            }
            tvTitle.setContentDesc(AddressContentDescription.TV_DEFAULT_SHIPPING_TOGGLE_TITLE.value)
            btnSwitch.setContentDesc(AddressContentDescription.SW_TOGGLE.value)
        }
        val billingBinding = ItemDefaulBillingAddressBinding.inflate(layoutInflater, contentLayout, false)
        billingBinding.apply {
            tvTitle.text = field.hint
            btnSwitch.isChecked = address.defaultBillingAddress ?: false
            btnSwitch.setOnCheckedChangeListener { _, isChecked ->
                address.defaultBillingAddress = isChecked
            }
            tvTitle.setContentDesc(AddressContentDescription.TV_DEFAULT_BILLING_TOGGLE_TITLE.value)
            btnSwitch.setContentDesc(AddressContentDescription.SW_TOGGLE.value)
        }

        val resultBinding = if (field.viewElement == ViewElement.DEFAULT_SHIPPING) binding else billingBinding

        // The default-shipping row is hidden for every source except ME. The default-billing row
        // is always visible.
        if (sourceType != SourceType.ME && field.viewElement == ViewElement.DEFAULT_SHIPPING) {
            resultBinding.root.visibility = View.GONE
        } else {
            resultBinding.root.visibility = View.VISIBLE
        }

       return resultBinding.root
    }


    /**
     * A phone code of "+86" selects PHONE_CN; any other code, including null or blank, selects
     * PHONE_GENERAL.
     */
    private fun getPhoneRegex(phoneCode: String?): String {
        return when (phoneCode) {
            "+86" -> RegexPattern.PHONE_CN.regex
            else -> RegexPattern.PHONE_GENERAL.regex
        }
    }

    /**
     * The third address line starts hidden behind an add button. Tapping the button reveals the
     * field and recomputes the IME actions, because the last field's visibility changes which
     * field gets DONE.
     */
    private fun createAddressLine3View(address: Address, field: AddressField): View {
        val binding = ItemAddressLine3Binding.inflate(layoutInflater, contentLayout, false)
        binding.apply {
            addLine.setContentDesc(AddressContentDescription.TV_ADD_MORE_ADDRESS.value)
            addLine.setOnClickListener {
                addressLine3Field.visibility = View.VISIBLE
                addLine.visibility = View.GONE
                updateImeOptions()
            }
            val inputView = addressLine3Field
            if (field.type == InputType.NUMBER) {
                inputView.editText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            }
            inputView.title = if (field.isOptional) {
                field.hint + inputView.context.getString(R.string.account_address_fill_option)
            } else {
                field.hint
            }
            inputView.tag = field
            inputView.eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    validateInput(inputView, s)
                }

                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        validateInput(inputView, inputView.text)
                    }
                }
            }
            inputView.text = getFieldText(address, field)
            inputView.editText.setContentDesc(field.contentDesc)

            // A filled third address line is shown right away.
            if (!inputView.text.isNullOrEmpty()) {
                addressLine3Field.visibility = View.VISIBLE
                addLine.visibility = View.GONE
            }

            // Added to inputFields even while hidden, so validateAllInputs still checks it and
            // updateImeOptions sees it as a candidate last field.
            inputFields.add(inputView)
        }
       return binding.root
    }

    /**
     * Splits the stored phone into a leading dialing code and a number, and records both in
     * phoneCountryCode and phoneNumber for submitAddress to join later.
     */
    private fun createPhoneView(address: Address, field: AddressField): View {
        val binding = ItemPhoneBinding.inflate(layoutInflater, contentLayout, false)
        binding.apply {
            val inputField = phone
            inputField.tag = field
            if (field.type == InputType.NUMBER) {
                inputField.editText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            }
            inputField.eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    validateInput(inputField, s)
                }

                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        validateInput(inputField, inputField.text)
                    }
                }
            }
            // In ADD mode, before any code is known, the phone is taken from the user for the
            // selected country's dialing code.
            if (formMode == AddressFormParameter.Mode.ADD
                && phoneCountryCode.isBlank()) {
                selectedCountry?.dialingCode?.let {
                    address.phone = accountRepo.user.phoneNumber(it)
                }
            }
            if (address.phone.isNullOrEmpty()) {
                inputField.leadingText = selectedCountry?.dialingCode
                phoneCountryCode = selectedCountry?.dialingCode ?: ""
            } else {
                // "+44-12345" gives a leading "+44" and the text "12345". A value without a hyphen
                // is treated as the whole number, with the code from selectedCountry. With more
                // hyphens, only the part between the first and second hyphen is used.
                val numbers = address.phone?.split("-")
                if (numbers.isNullOrEmpty() || numbers.size <= 1) {
                    inputField.text = address.phone
                    inputField.leadingText = selectedCountry?.dialingCode
                    phoneCountryCode = selectedCountry?.dialingCode ?: ""
                    phoneNumber = address.phone ?: ""
                } else {
                    inputField.leadingText = numbers[0]
                    // Read address information directly.
                    var phoneNumbers = numbers[1]
                    // When the number part is blank and the code matches the one already held, the
                    // previously typed number is kept.
                    if (phoneCountryCode == inputField.leadingText) {
                        phoneNumbers = phoneNumbers.ifBlank {
                            phoneNumber
                        }
                    }
                    inputField.text = phoneNumbers
                    phoneCountryCode = numbers[0]
                    phoneNumber = phoneNumbers
                }
            }
            inputField.leadingTextView.setContentDesc(
                AddressContentDescription.TV_PHONE_COUNTRY_CODE.value)
            inputField.editText.setContentDesc(
                AddressContentDescription.ET_PHONE.value)

            inputFields.add(inputField)
        }
        return binding.root
    }


    /**
     * The name fields get AddressField tags built here with the FIST_NAME and LAST_NAME elements,
     * which setFieldValue maps to firstName and lastName. Both use the NAME_GENERAL pattern.
     */
    private fun createNameView(address: Address): View {
        val binding = ItemNameBinding.inflate(layoutInflater, contentLayout, false)
        binding.apply {
            etFirstName.tag = AddressField(viewElement = ViewElement.FIST_NAME, inputType = InputType.NORMAL,
                regexPattern = RegexPattern.NAME_GENERAL, R.string.account_address_detail_first_name_pinyin_empty_error.localizedString(),
                R.string.account_address_detail_first_name_pinyin.localizedString())
            etFirstName.eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    validateInput(etFirstName, s)
                }

                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        validateInput(etFirstName, etFirstName.text)
                    }
                }
            }
            etFirstName.text = address.firstName
            etFirstName.editText.setContentDesc(AddressContentDescription.ET_NAME.value)

            etLastName.tag = AddressField(viewElement = ViewElement.LAST_NAME, inputType = InputType.NORMAL,
                regexPattern = RegexPattern.NAME_GENERAL, R.string.account_address_detail_last_name_pinyin_empty_error.localizedString(),
                R.string.account_address_detail_last_name_pinyin.localizedString())
            etLastName.eventListener = object : InputFieldEventListener {
                override fun afterTextChanged(s: Editable?) {
                    validateInput(etLastName, s)
                }

                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        validateInput(etLastName, etLastName.text)
                    }
                }
            }
            etLastName.text = address.lastName
            etLastName.editText.setContentDesc(AddressContentDescription.ET_SURNAME.value)

            inputFields.add(etFirstName)
            inputFields.add(etLastName)
        }
        return binding.root
    }

    /**
     * Builds a select row that takes no typed input. A tap on the field or on its trailing image
     * requests states from the view model, and statesLiveData then opens the picker.
     */
    private fun createDropDownView(address: Address, field: AddressField): View {
        val binding = ItemDropDownBinding.inflate(layoutInflater, contentLayout, false)
        binding.apply {
            dropDownField.apply {
                // Overwritten by each drop-down that is built, so with several drop-downs the
                // picker fills only the last one.
                dropDownInputField = this
                dropDownField.title = if (field.isOptional) {
                    field.hint + context.getString(R.string.account_address_fill_option)
                } else {
                    field.hint
                }
                tag = field
                eventListener = object : InputFieldEventListener {
                    override fun onTrailingImageViewTapped(inputField: InputField, textView: ImageView) {
                        onInputFieldTapped(inputField)
                    }

                    override fun afterTextChanged(s: Editable?) {
                        validateInput(dropDownField, s)
                    }

                    override fun onInputFieldTapped(inputField: InputField) {
                        // STATE_AND_CITY calls fetchStatesWithCities with the country id alone,
                        // and STATE passes an extra empty second argument. Other elements do
                        // nothing on a tap, and nothing is fetched without a country id.
                        when (field.viewElement) {
                            ViewElement.STATE_AND_CITY -> {
                                address.country?.id?.let {
                                    addressViewModel.fetchStatesWithCities(it)
                                }
                            }
                            ViewElement.STATE -> {
                                address.country?.id?.let {
                                    addressViewModel.fetchStatesWithCities(it, "")
                                }
                            }
                            else -> {}
                        }
                    }
                }
                dropDownField.text = getFieldText(address, field)
                inputFields.add(this)
                editText.setContentDesc(field.contentDesc)
            }
        }
        return binding.root
    }

    /**
     * Maps a field to the text it starts with. For STATE_AND_CITY, a state of "Ontario" with no
     * city gives "Ontario " with a trailing space, while both missing would give " ", which is
     * turned into "". ADDRESS_DETAIL and ADDRESS_LINE1 both read addressLine1. Null values become
     * "".
     */
    private fun getFieldText(address: Address, field: AddressField): String {
        return when (field.viewElement) {
            ViewElement.STATE_AND_CITY -> {
                val state = address.state?.name ?: ""
                val city = address.city?.name ?: ""
                "$state $city".let {
                    if (it == " ") "" else it
                }
            }
            ViewElement.STATE -> {
                address.state?.name ?: ""
            }
            ViewElement.CITY -> {
                address.city?.name ?: ""
            }
            ViewElement.ADDRESS_LINE1 -> {
                address.addressLine1
            }
            ViewElement.ADDRESS_LINE2 -> {
                address.addressLine2
            }
            ViewElement.POSTAL_CODE -> {
                address.zipCode
            }
            ViewElement.ADDRESS_LINE3 -> {
                address.addressLine3
            }
            ViewElement.ADDRESS_DETAIL -> {
                address.addressLine1
            }
            else -> ""
        } ?: ""
    }

    /**
     * The text is written into addressUpload before it is checked, so invalid text also reaches
     * the model; submitAddress relies on validateAllInputs to block it. An empty value returns
     * early: a non-SELECT field goes back to DEFAULT, and a SELECT field keeps its state.
     */
    internal fun validateInput(inputField: InputField, it: CharSequence?) {
        val addressField = inputField.tag as AddressField
        setFieldValue(addressField, inputField.text.toString())
        if (it.isNullOrEmpty()) {
            if (addressField.type != InputType.SELECT) {
                inputField.inputState = InputField.InputState.DEFAULT
            }
            return
        }
        // SUCCESS is set first and then overwritten by any failing check. The phone check uses
        // whatever phoneCountryCode holds at that moment.
        inputField.inputState = InputField.InputState.SUCCESS
        when {
            addressField.viewElement == ViewElement.PHONE && !getPhoneRegex(phoneCountryCode).toRegex().matches(it.toString()) -> {
                inputField.setInputState(InputField.InputState.ERROR, addressField.errorHint)
            }
            addressField.viewElement != ViewElement.PHONE &&
                    addressField.pattern != null &&
                    !Regex(addressField.pattern.regex).matches(it.toString()) -> {
                inputField.setInputState(InputField.InputState.ERROR, addressField.errorHint)
            }
        }

        // The Chinese-character rule runs after the pattern checks, so it can turn a SUCCESS field
        // into ERROR with its own message.
        if (addressField.acceptLanguage == AcceptLanguage.CHINESE && !RegexPattern.LEAST_CHINESE_CHAR.regex.toRegex()
                .matches(it.toString())
        ) {
            inputField.setInputState(
                InputField.InputState.ERROR,
                R.string.account_address_detail_chinese_address_tips.localizedString()
            )
        }
    }

    /**
     * Copies field text into addressUpload, or into the fragment's phone fields. Elements with
     * empty branches ignore the text.
     */
    private fun setFieldValue(field: AddressField, text: String) {

        when (field.viewElement) {
            ViewElement.STATE_AND_CITY -> {

            }

            ViewElement.STATE -> {
                // A selected state comes from the picker as a full State object, so only a typed
                // state is rebuilt here, with an empty id and the text as its name.
                if (field.type != InputType.SELECT) {
                    val state = Country.State("", null, text, addressUpload.country?.id, null)
                    addressUpload.state = state
                }
            }

            // Any CITY text replaces the city with a new City that has an empty id, whatever the
            // field type.
            ViewElement.CITY -> {
                val city = Country.City("", text, null, addressUpload.country?.id)
                addressUpload.city = city
            }

            ViewElement.REGION -> {

            }

            ViewElement.FIST_NAME -> {
                addressUpload.firstName = text
            }

            ViewElement.LAST_NAME -> {
                addressUpload.lastName = text
            }

            ViewElement.ADDRESS_LINE1 -> {
                addressUpload.addressLine1 = text
            }

            ViewElement.ADDRESS_LINE2 -> {
                addressUpload.addressLine2 = text
            }

            ViewElement.POSTAL_CODE -> {
                addressUpload.zipCode = text
            }
            ViewElement.ADDRESS_DETAIL -> {
                addressUpload.addressLine1 = text
            }
            // The phone code and the number are stored outside addressUpload, and submitAddress
            // joins them.
            ViewElement.PHONE -> {
                phoneNumber = text
            }
            ViewElement.ADDRESS_LINE3 -> {
                addressUpload.addressLine3 = text
            }
            ViewElement.PHONE_CODE -> {
                phoneCountryCode = text
            }
            ViewElement.DELETE -> {

            }
            ViewElement.DEFAULT_SHIPPING -> {

            }
            ViewElement.DEFAULT_BILLING -> {

            }
            else -> {}
        }
    }

    /**
     * Runs the full validation first, so no request is sent while any field fails.
     */
    fun submitAddress() {
        if (!validateAllInputs()) {
            return
        }
        // "+44" and "12345" become "+44-12345". An empty code gives "-12345".
        addressUpload.phone = "$phoneCountryCode-$phoneNumber"
        // HK addresses get a fixed zip code that replaces whatever is in the field.
        if (addressUpload.country?.alpha2Code == "HK") {
            addressUpload.zipCode = "0000"
        }
        // When the stored country property is null, the comparison is also unequal, so a SHIPPING
        // submit takes this path. A country without an id leaves lastAddress unset and returns
        // without sending anything.
        if (sourceType == SourceType.SHIPPING && addressUpload.country?.alpha2Code != KeyValueStore.countryProperty?.country?.alpha2Code) {
            // The address is kept until the property of the new shipping country has been fetched.
            addressUpload.country?.id?.let {
                lastAddress = addressUpload
                addressViewModel.fetchAddresses(it)
            }
            return
        }
        if (formMode == AddressFormParameter.Mode.MODIFY) {
            addressViewModel.modifyAddress(addressUpload)
        } else {
            addressViewModel.addAddress(addressUpload)
        }
    }

    /**
     * True only when the opening parameters carry a country. Such a country cannot be changed in
     * the form.
     */
    private fun hasPresetCountry(): Boolean {
        return addressFormParameter?.addressParameter?.country != null
    }

    /**
     * Makes Enter on the second-to-last field move to the next field and Enter on the last field
     * finish input. When the last field is hidden, the second-to-last gets DONE instead. With two
     * or fewer fields nothing changes.
     */
    private fun updateImeOptions() {
        val count = inputFields.size
        if (count <= 2) return
        val lastField = inputFields[count - 1]
        val secondLastField = inputFields[count - 2]

        if (lastField.visibility == View.VISIBLE) {
            // Move the focus to the next input box after the Enter key is pressed.
            secondLastField.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
            lastField.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        } else {
            // The last input box is hidden.
            secondLastField.editText.imeOptions = EditorInfo.IME_ACTION_DONE
            lastField.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        }
    }

    /**
     * Only SELECT_COUNTY resets the address. Picking the country already set returns before the
     * shipping default and phone updates.
     */
    override fun onCountrySelected(
        country: CountryExtend,
        operationType: CountryListFragment.OperationType
    ) {
        super.onCountrySelected(country, operationType)
        // The new country selected in the country list page.
        if (operationType == CountryListFragment.OperationType.SELECT_COUNTY) {
            if (addressUpload.country?.id == country.country.id) return
            // Only the id and names carry over to the new country; state, city, address lines, zip
            // code and default flags are dropped.
            addressUpload =
                Address(id = addressUpload.id, firstName = addressUpload.firstName, lastName = addressUpload.lastName)
            selectedCountry = country
            isDefaultAddress = false
            addressUpload.country = country.country
            addressUpload.city = buildSpecialCity(addressUpload)
        }
        if (sourceType == SourceType.SHIPPING) {
            //always Set default == true while Shipping
            addressUpload.defaultShippingAddress = true
        }
        // Uses the new country's dialing code, or the current code when the country has none.
        addressUpload.phone = accountRepo.user
            .phoneNumber(country.dialingCode ?: phoneCountryCode)
    }

    /**
     * Checks every field without stopping at the first failure, so each failing field shows its
     * own message. An empty list, for example when no country code is known, counts as valid.
     */
    private fun validateAllInputs(): Boolean {
        var hasError = false
        if (inputFields.isEmpty()) return true
        inputFields.forEach { field ->
            val addressField = field.tag as AddressField
            // CHINESE fields are only checked for being non-empty here. Their content rules are
            // applied in validateInput.
            when (addressField.acceptLanguage) {
                AcceptLanguage.CHINESE -> {
                    if (field.text.isNullOrEmpty()) {
                        field.setInputState(InputField.InputState.ERROR, addressField.emptyErrorHint)
                        hasError = true
                    }
                }
                else -> {
                    // An optional field passes unless it is in ERROR. A required field must be in
                    // SUCCESS: an ERROR field shows errorHint, and a field still in DEFAULT, that
                    // is empty, shows emptyErrorHint.
                    if (addressField.isOptional || field.inputState == InputField.InputState.SUCCESS) {
                        if (addressField.isOptional && field.inputState == InputField.InputState.ERROR) {
                            field.setInputState(
                                InputField.InputState.ERROR,
                                addressField.errorHint
                            )
                            hasError = true
                        }
                    } else {
                        if (field.inputState == InputField.InputState.ERROR) {
                            field.setInputState(
                                InputField.InputState.ERROR,
                                addressField.errorHint
                            )
                        } else {
                            field.setInputState(
                                InputField.InputState.ERROR,
                                addressField.emptyErrorHint
                            )
                        }
                        hasError = true
                    }
                }
            }
        }
        return !hasError
    }

    /**
     * Ignores the call while a picker is already showing. A CN address gets the province-and-city
     * title; every other country gets the province-or-state title.
     */
    internal fun showStateOrCitySelectDialog(states: ArrayList<StateExtend>) {
        if (cityPickerView?.isShowing(requireActivity()) == true) {
            return
        }
        val title = if (addressUpload.country?.alpha2Code == "CN") {
            R.string.account_address_detail_province_and_city_picker_title.localizedString()
        } else {
            R.string.account_address_detail_province_or_state_picker_title.localizedString()
        }
        // newInstance can return null, in which case nothing is shown.
        cityPickerView = CityPickerView.newInstance(title, states)?.apply {
            setListener { action, stateExtend, cityExtend ->
                when (action) {
                    CityPickerView.Action.FINISH -> {
                        // The city is looked up by id among the chosen state's cities and is null
                        // if none was chosen or none matches. The drop-down text joins the state
                        // and city with two spaces.
                        stateExtend?.let {
                            this@AddressFormFragment.addressUpload.city =
                                it.cities.find { city ->
                                    city.id == cityExtend?.id
                                }?.city
                            this@AddressFormFragment.addressUpload.state = it.state

                            this@AddressFormFragment.dropDownInputField?.text =
                                "${it.name}  ${cityExtend?.name ?: ""}"
                        }
                    }
                    CityPickerView.Action.CANCELED -> {

                    }
                }
            }
        }
        cityPickerView?.show(requireActivity())
    }

    /**
     * The toolbar back action shares the system back handling.
     */
    override fun onNavigateBack() {
        onSystemBack()
    }

    /**
     * After any edit, the user is asked, in a dialog that cannot be dismissed by tapping outside,
     * to save or to leave. Choosing save runs submitAddress, which stays on the page if validation
     * fails.
     */
    override fun onSystemBack() {
        setNavigatedBack(true)
        setKeyboardVisible(false)
        if (addressViewModel.isSelectionMode) {
            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.account_profile_save_tips_title.localizedString())
                .setMessage(R.string.account_address_save_prompt_text.localizedString())
                .setPositiveButton(
                    R.string.account_save.localizedString().boldSpan()) { _, _ ->
                    submitAddress()
                }
                .setNegativeButton(
                    R.string.account_profile_save_tips_cancel_button.localizedString().boldSpan()) { _, _ ->
                    navigator.pop()
                }
                .show()
                .setContentDescription()
        } else {
            navigator.pop()
        }
    }

    /**
     * Returns isBackEnabled, which stays false in this class, so the bottom navigation is hidden.
     */
    override fun isBottomNavVisible(): Boolean = isBackEnabled

    private var isBackEnabled: Boolean = false


    /**
     * The observers are registered before the country is fetched. The form is built only when
     * countryExtendLiveData delivers, so every recreated view builds its rows again from
     * addressUpload.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeResult()
        addressViewModel.fetchCountryByCountryCode(addressUpload.country?.alpha2Code ?: "")
        setTitle(getPageTitle(pageTitle, formMode))
        navToolbar?.setTitleContentDes(AddressContentDescription.TV_ADDRESS_PAGE_TITLE.value)
        binding.apply {
            root.setContentDesc(AddressContentDescription.PAGE_ADDRESS_DETAIL.value)
            btnSave.setContentDesc(AddressContentDescription.BTN_SAVE.value)
        }
    }

    /**
     * A page name that depends only on the form mode.
     */
    internal val omniPageName: String
        get() = when (formMode) {
            AddressFormParameter.Mode.ADD -> "new address"
            AddressFormParameter.Mode.MODIFY -> "Edit Address"
        }

    /**
     * Inserts the passed title into the string for the add page or the edit page.
     */
    private fun getPageTitle(title: String, mode: AddressFormParameter.Mode): String {
        return when (mode) {
            AddressFormParameter.Mode.ADD -> R.string.account_address_detail_add_page_title.localizedString(title)
            AddressFormParameter.Mode.MODIFY -> R.string.account_address_detail_edit_page_title.localizedString(title)
        }

    }

    /**
     * ME clears the shared static address list before popping. WEB and TASK_CLAIM pop back to the
     * address list page. Other sources pop back to the list only when the shared list has entries,
     * and otherwise pop once.
     */
    fun navigateAfterSave() {
        when (sourceType) {
            SourceType.ME -> {
                AddressViewModel.getAddressList().clear()
                navigator.pop()
            }
            SourceType.WEB, SourceType.TASK_CLAIM -> {
                navigator.pop(R.id.addressListFragment, false)
            }
            else -> {
                if (AddressViewModel.getAddressList().isNotEmpty()) {
                    navigator.pop(R.id.addressListFragment, false)
                } else {
                    navigator.pop()
                }
            }
        }
    }

    /**
     * Observes a result event with this page's loading view: Loading shows it and any other result
     * hides it; Success hands its value to block and Failure shows its message.
     */
    private fun <D> LiveData<Event<Result<D>>>.eventObserveWithLoading(
        isFullScreen: Boolean = false,
        block: (D) -> Unit
    ): Unit = observe(viewLifecycleOwner, this@AddressFormFragment.eventObserveWithLoading<D>(isFullScreen) { result ->
        when (result) {
            is Result.Success -> block(result.value)
            is Result.Failure -> showMessageBar(result.message)
            else -> Unit
        }
    })

    /**
     * Connects the view model's result streams to this page: country data rebuilds the form, add
     * and edit results go to returnAddressResult, delete leaves the page, and states open the
     * picker.
     */
    private fun observeResult() {
        addressViewModel.countryExtendLiveData.eventObserveWithLoading { countryExtend ->
            selectedCountry = countryExtend
            buildFormFields(addressUpload)
        }

        addressViewModel.deleteAddressLiveData.eventObserveWithLoading {
            navigateAfterSave()
        }

        addressViewModel.addAddressLiveData.eventObserveWithLoading { address ->
            returnAddressResult(address)
        }

        // Only SHIPPING reacts. The property is stored for returnAddressResult, and the address
        // held in lastAddress, if any, is added or modified according to formMode.
        addressViewModel.countryPropertyLiveData.eventObserveWithLoading { countryProperty ->
            if (sourceType == SourceType.SHIPPING) {
                newCountryProperty = countryProperty
                // The shipping address page performs an address submission operation.
                lastAddress?.let {
                    if (formMode == AddressFormParameter.Mode.MODIFY) {
                        addressViewModel.modifyAddress(it)
                    } else {
                        addressViewModel.addAddress(it)
                    }
                }
            }
        }
        addressViewModel.editAddressLiveData.eventObserveWithLoading { address ->
            returnAddressResult(address)
        }

        // The states list is cast to ArrayList because the picker takes one.
        addressViewModel.statesLiveData.eventObserveWithLoading { states ->
            states?.let { showStateOrCitySelectDialog(it as ArrayList<StateExtend>) }
        }


    }

    /**
     * Rebuilds the form from scratch, clearing the old rows and fields first, so no stale
     * InputField stays in validation. Without an alpha2Code no rows are built and inputFields
     * stays empty.
     */
    internal fun buildFormFields(address: Address) {
        contentLayout.removeAllViews()
        inputFields.clear()
        if (address.country?.alpha2Code != null) {
            val addressFields = address.generateAddressFields()
            addressFields.forEach {
                val view = when (it.viewElement) {
                    ViewElement.REGION -> {
                        createRegionView(address)
                    }
                    ViewElement.NAME -> {
                        createNameView(address)
                    }
                    ViewElement.PHONE -> {
                        createPhoneView(address, it)
                    }
                    ViewElement.ADDRESS_LINE3 -> {
                        createAddressLine3View(address, it)
                    }
                    // The default-address switches are left out for RETURN_PICKUP, and the delete
                    // row appears only when editing from ME. A null view is simply not added.
                    ViewElement.DEFAULT_SHIPPING, ViewElement.DEFAULT_BILLING -> {
                        if (addressFormParameter?.addressParameter?.sourceType != SourceType.RETURN_PICKUP) {
                            createDefaultAddressSelectView(address, it)
                        } else {
                            null
                        }
                    }
                    ViewElement.DELETE -> {
                        if (formMode == AddressFormParameter.Mode.MODIFY
                            && sourceType == SourceType.ME) {
                            createDeleteAddressView(address)
                        } else {
                            null
                        }
                    }
                    else -> {
                        // Any other element becomes a drop-down when its type is SELECT and a text
                        // row otherwise.
                        if (it.type == InputType.SELECT) {
                            createDropDownView(address, it)
                        } else {
                            createInputFieldView(address, it)
                        }
                    }
                }
                if (view != null) {
                    contentLayout.addView(view)
                }
            }
            updateImeOptions()
        }
        // These watchers are attached after the prefill, so only later edits set isSelectionMode
        // and trigger the save prompt on back.
        inputFields.forEach { inputField ->
            inputField.editText.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        addressViewModel.isSelectionMode = true
                    }
                })
            }
        }
    }

    /**
     * Unregisters the country events and dismisses any open picker, so neither outlives the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(CountrySelectEvent::class, this)
        if (cityPickerView?.isShowing(requireActivity()) == true) {
            cityPickerView?.dismiss()
        }
        cityPickerView = null
    }
}
