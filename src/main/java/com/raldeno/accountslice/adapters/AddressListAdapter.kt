/*
 * Shows AddressItem rows through BaseListAdapter, with one view-holder provider for each row kind,
 * and each provider claims items by their type in isItemBoundToView. The policy header goes into a
 * text view with clickable links. The unavailable-address header is drawn with Compose. Address
 * rows are filled from their Address fields. Taps on a row's edit text, body and remove icon go to
 * the mutable listener with the address, the bind position and an OperationType. sourceType is
 * read at bind time: it hides the description for return pickup and shows the remove icon only for
 * ME.
 */
package com.raldeno.accountslice.adapters

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.raldeno.accountslice.automation.AddressContentDescription
import com.raldeno.accountslice.databinding.ItemAddressBinding
import com.raldeno.accountslice.databinding.ItemAddressHeaderBinding
import com.raldeno.accountslice.models.addressDecContentDescription
import com.raldeno.accountslice.models.addressDecString
import com.raldeno.accountslice.models.showAddress
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appservice.address.Address
import com.raldeno.pandakit.navigations.AddressParameter.SourceType

/**
 * sourceType takes effect only for rows bound after it changes, while listener is looked up again
 * on every tap.
 */
class AddressListAdapter(
    var listener: ActionListener? = null,
    var sourceType: SourceType = SourceType.ME,
) : BaseListAdapter<AddressItem>(AddressDiffCallback()) {

    /**
     * Each provider matches exactly one AddressItem subtype, so the three registered here cover
     * every subclass of the sealed type.
     */
    init {
        registerViewHolderProvider(AddressHeaderProvider())
        registerViewHolderProvider(UnavailableAddressHeader())
        registerViewHolderProvider(AddressProvider())
    }

    class AddressHeaderProvider : ViewHolderProvider<AddressItem.Header> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AddressItem.Header> {
            return AddressHeaderViewHolder(
                ItemAddressHeaderBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is AddressItem.Header
        }
    }

    class AddressHeaderViewHolder(
        private var binding: ItemAddressHeaderBinding,
    ) : BaseViewHolder<AddressItem.Header>(binding.root) {

        override fun bindItem(view: View, item: AddressItem.Header?, position: Int) {
            // LinkMovementMethod lets clickable spans in the policy text respond to taps; a null
            // item sets null text.
            binding.message.movementMethod = LinkMovementMethod.getInstance()
            binding.message.text = item?.policy
        }
    }

    /**
     * Inner, unlike the other providers, because its view holder reads the adapter's listener and
     * sourceType.
     */
    inner class AddressProvider : ViewHolderProvider<AddressItem.Content> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AddressItem.Content> {
            return AddressViewHolder(
                ItemAddressBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is AddressItem.Content
        }
    }

    inner class AddressViewHolder(
        private var binding: ItemAddressBinding,
    ) : BaseViewHolder<AddressItem.Content>(binding.root) {

        override fun bindItem(view: View, item: AddressItem.Content?, position: Int) {
            // A null item leaves the recycled view as it was last bound.
            item?.let { addressItem ->
                val address = addressItem.address
                binding.run {
                    // Last name comes first and a missing part becomes empty, so when both are
                    // null the row shows a single space.
                    nameText.text = "${address.lastName.orEmpty()} ${address.firstName.orEmpty()}"
                    nameText.setContentDesc(AddressContentDescription.TV_NAME.value)

                    telephoneText.text = address.phone
                    telephoneText.setContentDesc(AddressContentDescription.TV_PHONE.value)

                    addressText.text = address.showAddress
                    addressText.setContentDesc(AddressContentDescription.TV_ADDRESS.value)

                    // Passes null for RETURN_PICKUP so the description is dropped there; every
                    // other source passes addressDecString through.
                    descriptionText.setTextOrGone(
                        address.addressDecString.let {
                            if (sourceType != SourceType.RETURN_PICKUP) it else null
                        }
                    )
                    descriptionText.setContentDesc(address.addressDecContentDescription)

                    modifyText.setContentDesc(AddressContentDescription.TV_MODIFY.value)
                    // Edit and select taps are ignored for unselectable rows, but the delete tap
                    // below is not gated this way.
                    modifyText.setOnClickListener {
                        if (addressItem.isSelectable) {
                            // position is the value passed at bind time, not looked up when the
                            // tap happens.
                            listener?.onAddressAction(address, position, OperationType.EDIT)
                        }
                    }

                    contentLayout.setOnClickListener {
                        if (addressItem.isSelectable) {
                            listener?.onAddressAction(address, position, OperationType.SELECT)
                        }
                    }

                    removeImage.setContentDesc(AddressContentDescription.IV_REMOVE.value)
                    removeImage.setOnClickListener {
                        listener?.onAddressAction(address, position, OperationType.DELETE)
                    }
                    // The remove icon is visible only for the ME source, though its click listener
                    // is attached in every case.
                    removeImage.visibility = if (sourceType == SourceType.ME) View.VISIBLE else View.GONE
                    val primaryColor = addressItem.colors.first
                    val secondaryColor = addressItem.colors.second

                    listOf(nameText, addressText, modifyText).forEach {
                        it.setTextColor(primaryColor)
                    }
                    // compoundDrawablesRelative is ordered start, top, end, bottom, so index 2
                    // tints the end drawable; a missing drawable is skipped.
                    binding.modifyText.compoundDrawablesRelative.getOrNull(2)?.setTint(primaryColor)
                    // The phone line gets the second color; descriptionText is not recoloured
                    // here.
                    binding.telephoneText.setTextColor(secondaryColor)
                }
            }
        }
    }

    class UnavailableAddressHeader : ViewHolderProvider<AddressItem.UnavailableAddressHeader> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<AddressItem.UnavailableAddressHeader> {
            return UnavailableAddressHeaderViewHolder(
                ComposeView(parent.context).apply {
                    // Full-width, wrap-height params let the Compose column span the row and size
                    // to its text.
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
            )
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is AddressItem.UnavailableAddressHeader
        }
    }

    class UnavailableAddressHeaderViewHolder(
        composeView: ComposeView,
    ) : BaseViewHolder<AddressItem.UnavailableAddressHeader>(composeView) {
        /**
         * setContent runs on every bind and replaces the previous composition; a null item shows
         * an empty string.
         */
        override fun bindItem(view: View, item: AddressItem.UnavailableAddressHeader?, position: Int) {
            (view as? ComposeView)?.setContent {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    HorizontalSpacer(spacing_M)
                    Text(
                        text = item?.title ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        style = textStyle.body
                    )
                }
            }
        }
    }

    interface ActionListener {
        fun onAddressAction(item: Address, position: Int, operationType: OperationType)
    }

    /**
     * SELECT comes from the row body, EDIT from the modify text and DELETE from the remove icon.
     */
    enum class OperationType { EDIT, DELETE, SELECT }
}
