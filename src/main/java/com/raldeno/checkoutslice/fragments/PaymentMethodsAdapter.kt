/*
 * Feeds the checkout payment list in a RecyclerView. Each PaymentItem kind is handled by its own
 * provider, registered in init. A provider claims items through a type check in isItemBoundToView,
 * inflates its view-binding layout in createViewHolder, and fills the views in bindItem. Method
 * rows carry most of the logic: the logo, texts, colours, edit button and radio state all come
 * from the item. ItemDiffCallback decides which rows stay the same across list updates, so changes
 * can be animated instead of redrawing the whole list.
 */
package com.raldeno.checkoutslice.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.PaymentItemCardAddBinding
import com.raldeno.checkoutslice.databinding.PaymentItemHeaderBinding
import com.raldeno.checkoutslice.databinding.PaymentItemMethodBinding
import com.raldeno.checkoutslice.databinding.PaymentItemSecurityBinding
import com.raldeno.checkoutslice.databinding.PaymentItemShowAdyenBinding
import com.raldeno.checkoutslice.models.PaymentItem
import com.raldeno.pandakit.automation.setupContentDescription

/**
 * The diff callback goes to the base adapter, which uses it to compare the old and new lists when
 * a new list is submitted.
 */
class PaymentMethodsAdapter : BaseListAdapter<PaymentItem>(ItemDiffCallback()) {
    /**
     * Five providers are registered, one for each item kind this adapter can show.
     */
    init {
        registerViewHolderProvider(HeaderProvider())
        registerViewHolderProvider(MethodProvider())
        registerViewHolderProvider(CardAddProvider())
        registerViewHolderProvider(ReminderProvider())
        registerViewHolderProvider(ShowAdyenProvider())
    }

    class HeaderProvider : ViewHolderProvider<PaymentItem> {
        override fun isItemBoundToView(item: Any?): Boolean = item is PaymentItem.Header

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<PaymentItem> {
            val inflater = LayoutInflater.from(parent.context)
            val view = PaymentItemHeaderBinding.inflate(inflater, parent, false).root
            return object : BaseViewHolder<PaymentItem>(view) {
                /**
                 * Only a content description is set here. The safe call skips it when the layout
                 * has no tv_legal view.
                 */
                override fun bindItem(view: View, item: PaymentItem?, position: Int) {
                    itemView.findViewById<TextView>(R.id.tv_legal)?.setContentDesc(CheckoutContentDescription.TV_LEGAL.value)
                }
            }
        }
    }

    class ReminderProvider : ViewHolderProvider<PaymentItem> {
        override fun isItemBoundToView(item: Any?): Boolean = item is PaymentItem.Reminder

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<PaymentItem> {
            val inflater = LayoutInflater.from(parent.context)
            val binding = PaymentItemSecurityBinding.inflate(inflater, parent, false).root
            // The holder binds nothing, so the reminder row shows its layout exactly as inflated.
            return object : BaseViewHolder<PaymentItem>(binding) {

            }
        }
    }

    /**
     * Typed on PaymentItem.Method, so bindItem receives the subtype without casting.
     */
    class MethodProvider : ViewHolderProvider<PaymentItem.Method> {
        override fun isItemBoundToView(item: Any?): Boolean = item is PaymentItem.Method

        override fun createViewHolder(parent: ViewGroup): MethodVH {
            val inflater = LayoutInflater.from(parent.context)
            return MethodVH(PaymentItemMethodBinding.inflate(inflater, parent, false))
        }

        class MethodVH(private val binder: PaymentItemMethodBinding) :
                BaseViewHolder<PaymentItem.Method>(binder.root) {

            override fun bindItem(view: View, item: PaymentItem.Method?, position: Int) {
                // A null item returns early, so a recycled row keeps whatever the last item drew
                // into it.
                if (null == item) return
                binder.ivPaymentLogo.run {
                    // With no asset id, the drawable is cleared so a recycled row does not show
                    // the previous method's logo. The content description is only set when a logo
                    // is present.
                    item.assetInfoId?.let {
                        setImageResource(it)
                        setContentDesc(item.installmentKey)
                    } ?: setImageDrawable(null)
                }
                binder.title.text = item.title

                binder.tvSubtitle.setTextOrGone(item.description)
                binder.tvSubtitle.setTextColor(item.getTextColor())
                binder.title.setTextAppearance(item.textStyle)

                binder.editIcon.run {
                    // The listener is replaced on every bind and captures this item, so it always
                    // opens the card screen with the current row's method and card ids, with false
                    // as the first argument.
                    setOnClickListener {
                        Navigator.current.navigate(
                            PaymentMethodsFragmentDirections.actionPaymentMethodsFragmentToBankCardFragment(
                                false,
                                item.paymentMethodId,
                                item.paymentCardId
                            )
                        )
                    }
                    // The edit icon is shown only for card methods. The listener is still attached
                    // when the icon is hidden.
                    isVisible = item.isCardMethod
                    setContentDesc(CheckoutContentDescription.IV_EDIT.value)
                }

                binder.radioButton.run {
                    // The checked state is applied even while the radio is hidden, so it is
                    // already correct if the row becomes valid later.
                    isVisible = item.isValidForDisplay
                    isChecked = item.selected
                    setContentDesc(item.radioKey)
                }
                setupContentDescription(
                    binder.title to CheckoutContentDescription.TV_PAYMENT_TITLE,
                    binder.tvSubtitle to CheckoutContentDescription.TV_PAYMENT_SUBTITLE
                )
            }
        }
    }

    class CardAddProvider : ViewHolderProvider<PaymentItem.CardAdd> {
        override fun isItemBoundToView(item: Any?): Boolean = item is PaymentItem.CardAdd

        override fun createViewHolder(parent: ViewGroup): CardAddVH {
            val inflater = LayoutInflater.from(parent.context)
            return CardAddVH(PaymentItemCardAddBinding.inflate(inflater, parent, false))
        }

        class CardAddVH(private val binding: PaymentItemCardAddBinding) :
                BaseViewHolder<PaymentItem.CardAdd>(binding.root) {
            override fun bindItem(view: View, item: PaymentItem.CardAdd?, position: Int) {
                // Only content descriptions are bound, so the row's look does not depend on the
                // CardAdd item.
                setupContentDescription(
                    binding.cardIcon to CheckoutContentDescription.IV_CARD_ICON,
                    binding.title to CheckoutContentDescription.TV_TITLE
                )
            }
        }
    }

    class ShowAdyenProvider : ViewHolderProvider<PaymentItem.ShowAdyen> {
        override fun isItemBoundToView(item: Any?): Boolean = item is PaymentItem.ShowAdyen
        override fun createViewHolder(parent: ViewGroup): ShowAdyenVH {
            val inflater = LayoutInflater.from(parent.context)
            return ShowAdyenVH(PaymentItemShowAdyenBinding.inflate(inflater, parent, false))
        }

        class ShowAdyenVH(private val binding: PaymentItemShowAdyenBinding) :
                BaseViewHolder<PaymentItem.ShowAdyen>(binding.root) {
            /**
             * As with CardAdd, nothing from the item is read.
             */
            override fun bindItem(view: View, item: PaymentItem.ShowAdyen?, position: Int) {
                setupContentDescription(
                    binding.showAdyenText to CheckoutContentDescription.BTN_SHOW_OTHER_PAYMENT_METHODS
                )
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<PaymentItem>() {
        // Huabei entries are told apart by their installment count, other methods by their id
        override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean = if (oldItem is PaymentItem.Method && newItem is PaymentItem.Method) {
            // The branch is chosen by the old item's payment code. For Huabei, rows with 3 and 6
            // installments are different items, while two rows whose installment is null on both
            // sides count as the same item.
            when (oldItem.paymentMethod.paymentCode) {
                PaymentCode.HUABEI_PAY -> oldItem.installment?.number == newItem.installment?.number
                else -> oldItem.paymentMethodId == newItem.paymentMethodId
            }
        } else oldItem.javaClass == newItem.javaClass

        /**
         * Contents are compared with equals, so any differing field in the two items rebinds the
         * row.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean = oldItem == newItem
    }
}
