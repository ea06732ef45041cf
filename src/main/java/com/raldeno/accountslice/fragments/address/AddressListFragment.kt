/*
 * Shows the customer's saved addresses. From this list the user can edit, delete or add an
 * address, or pick one and hand it back to the screen that opened the list. A JSON navigation
 * argument is decoded into an AddressParameter, and its source type decides what a pick does. Some
 * picks go through the view model's billing update. A shipping pick is first checked against the
 * stored country property and may need a country-change confirmation. A return-pickup pick is sent
 * straight back. Each view-model LiveData is observed per view: loading results show a spinner,
 * other results dismiss it, then successes either refresh the list or send the address back and
 * pop. onCreate must fill sourceType and the adapter before any view work.
 */
package com.raldeno.accountslice.fragments.address

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.AddressItem
import com.raldeno.accountslice.adapters.AddressListAdapter
import com.raldeno.accountslice.automation.AddressContentDescription
import com.raldeno.accountslice.databinding.FragmentAddressListBinding
import com.raldeno.accountslice.models.AddressFormParameter
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setVisibleOrGone
import com.raldeno.appkit.ui.utils.setVisibleOrHide
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.AddressParameter
import com.raldeno.pandakit.navigations.getPageName
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as the adapter's row-action listener and as the click listener for both add buttons, so row
 * taps and add taps all land in this class.
 */
class AddressListFragment :
    BaseFragment<FragmentAddressListBinding>(),
    AddressListAdapter.ActionListener,
    View.OnClickListener {

    private val viewModel: AddressViewModel by sharedViewModel()
    private val args by navArgs<AddressListFragmentArgs>()
    /**
     * Starts as ME and is overwritten in onCreate from the decoded parameter; the adapter and
     * every pick branch read it.
     */
    internal var sourceType: AddressParameter.SourceType = AddressParameter.SourceType.ME
    private val addressParameter by lazy {
        // Decoded on first access; when args.params is null or the adapter yields null, a default
        // AddressParameter is used instead.
        args.params?.let { moshi.adapter(AddressParameter::class.java).fromJson(it) } ?: AddressParameter()
    }
    /**
     * Reading this forces the lazy addressParameter to be decoded.
     */
    internal val parameterId: Int?
        get() = addressParameter.checkoutOrderId

    private var customerName = ""
    /**
     * Created once in onCreate, so it outlives view recreation; onDestroyView detaches it from the
     * old RecyclerView.
     */
    private lateinit var adapter: AddressListAdapter
    /**
     * Returned as is by isBottomNavVisible; it starts false.
     */
    private var selectionEnabled = false
    /**
     * Remembers the address picked for shipping while its country property is fetched, so the
     * dialog's confirm button can still update it.
     */
    private var selectedAddress: Address? = null
    private lateinit var recyclerView: RecyclerView

    /**
     * Extension property stored through KeyValueStoreDelegate; a shipping pick compares the picked
     * address's alpha2 code with this value's country.
     */
    private var KeyValueStore.countryProperty: CountryProperty? by KeyValueStoreDelegate()
    /**
     * Set when the user confirms a country change, written to jurisdiction only when the shipping
     * update succeeds, and cleared when it fails.
     */
    private var pendingCountryProperty: CountryProperty? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sourceType must be set before the adapter is built, because the adapter takes it as a
        // constructor argument.
        sourceType = addressParameter.sourceType
        customerName = addressParameter.title
        adapter = AddressListAdapter(this, sourceType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both buttons share this fragment's onClick, which ignores the view and always opens the
        // add form.
        val binding = FragmentAddressListBinding.inflate(inflater, container, false).apply {
            addNewButton.setOnClickListener(this@AddressListFragment)
            addNewButtonAlt.setOnClickListener(this@AddressListFragment)
        }
        // The binding is stored first; the returned view comes from super.onCreateView, not from
        // binding.root.
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty or whitespace-only title gives the generic address-book title; for example a
        // title of "Ana" is formatted into the list title string instead.
        setTitle(when {
            customerName.isBlank() -> localizedString(R.string.account_address_list_book_title)
            else -> localizedString(R.string.account_address_list_title, customerName)
        })
        navToolbar?.setTitleContentDes(
            AddressContentDescription.TV_ADDRESS_PAGE_TITLE.value
        )
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = this@AddressListFragment.adapter
            setHasFixedSize(true)
        }
        // A reference is kept so onDestroyView can detach the fragment-scoped adapter.
        recyclerView = binding.recyclerView
        binding.policy.apply {
            text = viewModel.policy
            // Without this movement method, links inside the policy text would not react to taps.
            movementMethod = LinkMovementMethod.getInstance() // For link touch events
        }
        setupContentDescriptions(binding)
        // The observers are bound to viewLifecycleOwner, so they are registered again each time
        // the view is created.
        observeResult()
    }

    //region ui
    private fun updateEmptyState(isAddressListEmpty: Boolean) {
        binding.run {
            llContainer.setVisibleOrHide(!isAddressListEmpty)
            // A true value shows the empty view and hides the list container; false does the
            // reverse.
            llEmptyView.setVisibleOrGone(isAddressListEmpty)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which lives as long as the fragment, from the RecyclerView of the
        // destroyed view.
        recyclerView.adapter = null
    }

    override fun isBottomNavVisible(): Boolean = selectionEnabled

    //endregion

    //region observer
    private fun observeResult() = with(viewModel) {
        addressesLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it is Result.Loading) {
                showLoading(false, it.message)
            } else {
                dismissLoading(false)
            }

            if (it is Result.Success) {
                val addressItems = buildAddressItems(
                    it.value,
                    sourceType,
                    addressParameter.country?.id
                )
                adapter.submitItems(addressItems)
                // Emptiness is judged by viewModel.isWithinHeaderLimit on the built item count,
                // not on the raw address list.
                updateEmptyState(isWithinHeaderLimit(addressItems.size))
            } else if (it is Result.Failure) {
                showRetryError(R.id.container) {
                    // The retry repeats the same "*" fetch that onResume uses.
                    viewModel.fetchAddresses("*")
                }
            }
        })
        deleteAddressLiveData.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }

            if (result is Result.Success) {
                // The deleted address is wrapped as AddressItem.Content to find its row, and the
                // empty state is worked out again from the adapter count after the removal.
                adapter.removeItem(AddressItem.Content(result.value)) {
                    updateEmptyState(viewModel.isWithinHeaderLimit(adapter.itemCount))
                }
            } else if (result is Result.Failure) {
                showMessageBar(result.message)
            }
        })
        billingAddressLiveData.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }

            if (result is Result.Success) {
                // The returned address is tagged with the type that matches the caller's source
                // type; for any other source type its type is left as it is.
                when (sourceType) {
                    AddressParameter.SourceType.BILLING -> {
                        result.value.addressType = Address.Type.BILLING
                    }
                    AddressParameter.SourceType.SHIPPING -> {
                        result.value.addressType = Address.Type.SHIPPING
                    }
                    else -> {}
                }
                // The address goes back to the caller identified by sourceResId, and then this
                // screen is popped.
                sendData(result.value, addressParameter.sourceResId)
                navigator.pop()
            } else if (result is Result.Failure) {
                showMessageBar(result.message)
            }
        })
        shippingAddressLiveData.observe(viewLifecycleOwner, EventObserver { result ->

            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }

            if (result is Result.Success) {
                // The confirmed country property is stored only now, after the server accepted the
                // shipping address.
                pendingCountryProperty?.let { jurisdiction.persistCountryProperty(it) }
                when (sourceType) {
                    AddressParameter.SourceType.BILLING -> {
                        result.value.addressType = Address.Type.BILLING
                    }
                    AddressParameter.SourceType.SHIPPING -> {
                        result.value.addressType = Address.Type.SHIPPING
                    }
                    else -> {}
                }
                sendData(result.value, addressParameter.sourceResId)
                analytics_onSelectShippingAddress()
                navigator.pop()
            } else if (result is Result.Failure) {
                // Cleared so that a later successful update does not store a property the user
                // confirmed for a failed attempt.
                pendingCountryProperty = null
                showMessageBar(result.message)
            }
        })
        countryPropertyLiveData.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }

            if (result is Result.Success) {
                // The message fills in the fetched country's name and currency ISO code.
                // Confirming sends the remembered address as the shipping update; cancelling does
                // nothing.
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setMessage(
                        resources.getString(
                            R.string.account_country_change_dec,
                            result.value?.country?.name,
                            result.value?.currency?.isoCode
                        )
                    )
                    .setPositiveButton(
                        localizedString(R.string.account_pid_id_upload_error_exist_without_saving_confirm).boldSpan()
                    ) { _, _ ->
                        selectedAddress?.let { updateShippingAddress(it) }
                        // Set in the same click as the update request, and read later in the
                        // shipping-address success branch.
                        pendingCountryProperty = result.value
                    }
                    .setNegativeButton(localizedString(R.string.account_order_tracking_phone_cancel).boldSpan()) { _, _ -> }
                    .show().apply {
                        setContentDescription()
                    }
            } else if (result is Result.Failure) {
                showMessageBar(result.message)
            }
        })
    }
    //endregion

    //region listener
    override fun onAddressAction(
        item: Address,
        position: Int,
        operationType: AddressListAdapter.OperationType
    ) {
        // EDIT opens the form in MODIFY mode with this item, DELETE asks for confirmation first,
        // and every other operation is treated as a pick.
        when (operationType) {
            AddressListAdapter.OperationType.EDIT -> {
                navigator.navigate(
                    getPageName(R.string.page_address_form),
                    AddressFormParameter(
                        mode = AddressFormParameter.Mode.MODIFY,
                        content = item,
                        addressParameter = addressParameter
                    )
                )
            }

            AddressListAdapter.OperationType.DELETE -> {
                AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                    .setMessage(localizedString(R.string.account_address_delete_confirm))
                    .setPositiveButton(
                        localizedString(R.string.account_pid_id_upload_error_exist_without_saving_confirm).boldSpan()
                    ) { _, _ ->
                        viewModel.deleteAddress(item)
                    }
                    .setNegativeButton(localizedString(R.string.account_order_tracking_phone_cancel).boldSpan()) { _, _ ->
                        analytics_onCancelDeletingAddress()
                    }
                    .show().apply {
                        setContentDescription()
                    }
            }

            else -> {
                // Source types in viewModel.sourceTypes take the billing update first. For
                // SHIPPING, an address with alpha2 code "DE" and a stored code of "DE" is updated
                // at once. A stored code of "FR" instead fetches the country property for the
                // address's country id and ends in the dialog. Two null codes count as equal. An
                // address with no country id does nothing.
                if (viewModel.sourceTypes.contains(sourceType)) {
                    viewModel.updateBillingAddress(item)
                } else if (sourceType == AddressParameter.SourceType.SHIPPING) {
                    val addressCountryCode = item.country?.alpha2Code
                    val shippingCountryCode = KeyValueStore.countryProperty?.country?.alpha2Code
                    if (addressCountryCode == shippingCountryCode) {
                        viewModel.updateShippingAddress(item)
                    } else {
                        item.country?.id?.let {
                            selectedAddress = item
                            viewModel.fetchCountryProperty(it)
                        }
                    }
                } else if (sourceType == AddressParameter.SourceType.RETURN_PICKUP) {
                    // A return-pickup pick makes no server call: the item is sent straight back
                    // and the screen is popped.
                    sendData(item, addressParameter.sourceResId)
                    navigator.pop()
                }
            }
        }
    }

    /**
     * Opens the address form in ADD mode, passing along the same addressParameter.
     */
    override fun onClick(v: View?) {
        navigator.navigate(
            getPageName(R.string.page_address_form),
            AddressFormParameter(
                mode = AddressFormParameter.Mode.ADD,
                addressParameter = addressParameter
            )
        )
    }
    //endregion

    //region analytics
    override fun onResume() {
        super.onResume()
        // ME always refetches on resume. Other source types reuse the shared
        // AddressViewModel.getAddressList() and fetch only when it is empty.
        if (sourceType == AddressParameter.SourceType.ME) {
            viewModel.fetchAddresses("*")
        } else {
            if (sourceType == AddressParameter.SourceType.WEB) {
                // WEB sends null back to the caller on every resume, before the list is handled.
                sendData(null, addressParameter.sourceResId)
            }
            if (AddressViewModel.getAddressList().isEmpty()) {
                viewModel.fetchAddresses("*")
            } else {
                // The container is shown directly here and the empty state is not worked out
                // again, since this branch runs only when the shared list is not empty.
                binding.llContainer.visibility = View.VISIBLE
                val addressItems = viewModel.buildAddressItems(
                    AddressViewModel.getAddressList(),
                    sourceType,
                    addressParameter.country?.id
                )
                adapter.submitItems(addressItems)
            }
        }
    }

    override fun onStop() {
        // Tracked by AddressAspect
        super.onStop()
    }

    private fun analytics_onCancelDeletingAddress() {
        // Tracked by AddressAspect
    }

    private fun analytics_onSelectShippingAddress() {
        // Tracked by AddressAspect
    }
    //endregion

    //region automation
    private fun setupContentDescriptions(binding: FragmentAddressListBinding) = with(binding) {
        // Pairs each view with its automation content description so it can be found by tests.
        setupContentDescription(
            root to AddressContentDescription.PAGE_ADDRESS_LIST,
            emptyLayoutTitle to AddressContentDescription.TV_EMPTY_TITLE,
            emptyLayoutSubtitle to AddressContentDescription.TV_EMPTY_SUBTITLE,
            addNewButton to AddressContentDescription.BTN_ADD_NEW,
            addNewButtonAlt to AddressContentDescription.BTN_ADD,
        )
    }
    //endregion
}
