/*
 * Builds the checkout screen's list, where each DataItem subtype is drawn by its own provider. A
 * provider either inflates a view binding or creates a ComposeView, and its view holder copies the
 * item's fields into the views and tags them with content descriptions. The adapter registers
 * every provider when it is constructed, and each provider's isItemBoundToView type check claims
 * the items it draws. Only the delivery-bundle and credit providers are inner classes, so they are
 * the only rows that can forward taps to the shared CheckoutItemActions. ItemDiffCallback decides
 * which old and new items are the same row when the list is replaced.
 */
package com.raldeno.checkoutslice.fragments

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.utils.setVisibleOrGone
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.databinding.CheckoutItemAddressBinding
import com.raldeno.checkoutslice.databinding.CheckoutItemPaymentBinding
import com.raldeno.checkoutslice.databinding.CheckoutItemPidBinding
import com.raldeno.checkoutslice.databinding.CheckoutItemPromotionBinding
import com.raldeno.checkoutslice.databinding.CheckoutItemReminderBinding
import com.raldeno.checkoutslice.databinding.CheckoutItemShippingBinding
import com.raldeno.checkoutslice.databinding.CheckoutItemTipBinding
import com.raldeno.checkoutslice.models.DataItem
import com.raldeno.checkoutslice.views.CheckoutItemCredit
import com.raldeno.checkoutslice.views.CheckoutProductItem
import com.raldeno.checkoutslice.views.DeliveryBundleView
import com.raldeno.checkoutslice.views.PromoView
import com.raldeno.pandakit.userpolicy.convertToSpannableString
import java.util.Locale

/**
 * The actions object is read only by the inner DeliveryBundleProvider and CreditProvider. Their
 * composables call it from click lambdas, so every such row talks to the same callback instance.
 */
internal class CheckoutAdapter(val actions: CheckoutItemActions) : BaseListAdapter<DataItem>(ItemDiffCallback()) {

    /**
     * Registers eleven providers, each claiming items with its own type check. ShippingProvider
     * and ItemDeliveryProvider inflate the same shipping layout but bind different DataItem types,
     * so both must be registered.
     */
    init {
        registerViewHolderProvider(AddressProvider())
        registerViewHolderProvider(ShippingProvider())
        registerViewHolderProvider(ItemDeliveryProvider())
        registerViewHolderProvider(ProductProvider())
        registerViewHolderProvider(DeliveryBundleProvider())
        registerViewHolderProvider(PromotionProvider())
        registerViewHolderProvider(PidProvider())
        registerViewHolderProvider(PaymentProvider())
        registerViewHolderProvider(CreditProvider())
        registerViewHolderProvider(ReminderProvider())
        registerViewHolderProvider(NonReturnableReminderProvider())
    }

    class AddressProvider : ViewHolderProvider<DataItem.ShippingAddress> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.ShippingAddress

        override fun createViewHolder(parent: ViewGroup): AddressVH {
            val binding = CheckoutItemAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return AddressVH(binding)
        }

        /**
         * Copies contact and address text and the item's colour on every bind, so a recycled
         * holder never keeps text from its previous address.
         */
        class AddressVH(val binder: CheckoutItemAddressBinding) : BaseViewHolder<DataItem.ShippingAddress>(binder.root) {
            override fun bindItem(view: View, item: DataItem.ShippingAddress?, position: Int) {
                item?.run {
                    binder.tvTitle.run {
                        text = contactText
                        setContentDesc(CheckoutContentDescription.TV_ADDRESS_TITLE.value)
                    }
                    binder.tvAddress.run {
                        text = detailText
                        setTextColor(color)
                        setContentDesc(CheckoutContentDescription.TV_ADDRESS.value)
                    }
                    binder.tvTip.run {
                        // The tip needs both conditions. An address flagged
                        // isNonJurisdictionChinese gets the tip only while the app locale is
                        // Simplified Chinese, as LocaleUtil reports it.
                        setVisibleOrGone(isNonJurisdictionChinese && LocaleUtil.isSimplifiedChinese)
                        setContentDesc(CheckoutContentDescription.TV_ADDRESS_TIP.value)
                    }
                }
            }
        }
    }

    class ShippingProvider : ViewHolderProvider<DataItem.ShippingOpt> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.ShippingOpt

        override fun createViewHolder(parent: ViewGroup): ShippingVH {
            val binding = CheckoutItemShippingBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return ShippingVH(binding)
        }

        class ShippingVH(val binder: CheckoutItemShippingBinding) : BaseViewHolder<DataItem.ShippingOpt>(binder.root) {
            override fun bindItem(view: View, item: DataItem.ShippingOpt?, position: Int) {
                item?.run {
                    binder.ivCountryFlag.run {
                        setImageDrawable(flag)
                        // The content description is the IV_COUNTRY_ prefix followed by the
                        // country code, so each flag gets its own automation id.
                        setContentDesc(CheckoutContentDescription.IV_COUNTRY_.value + countryCode)
                    }

                    binder.tvTitle.run {
                        text = getJoinedText()
                        setContentDesc(CheckoutContentDescription.TV_SHIPPING_TITLE.value)
                    }

                    // The indicator and the row's enabled state both follow hasMultipleOptions. A
                    // merchant with one shipping option shows no indicator, and its row is
                    // disabled.
                    binder.ivIndicator.setVisibleOrGone(hasMultipleOptions())

                    view.isEnabled = hasMultipleOptions()
                }
            }
        }
    }

    class ItemDeliveryProvider : ViewHolderProvider<DataItem.ItemDelivery> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.ItemDelivery

        override fun createViewHolder(parent: ViewGroup): ItemDeliveryVH {
            val binding = CheckoutItemShippingBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return ItemDeliveryVH(binding)
        }

        /**
         * Reuses the shipping row layout for a single item's delivery line. The title comes from
         * getDeliveryLabel instead of getJoinedText, and the layout's indicator view is never
         * touched here.
         */
        class ItemDeliveryVH(val binder: CheckoutItemShippingBinding) : BaseViewHolder<DataItem.ItemDelivery>(binder.root) {
            override fun bindItem(view: View, item: DataItem.ItemDelivery?, position: Int) {
                item?.run {
                    binder.ivCountryFlag.run {
                        setImageDrawable(flag)
                        setContentDesc(CheckoutContentDescription.IV_COUNTRY_.value + countryCode)
                    }

                    binder.tvTitle.run {
                        text = getDeliveryLabel()
                        setContentDesc(CheckoutContentDescription.TV_SHIPPING_TITLE.value)
                    }

                    // Always disabled, whatever the item holds. Item delivery rows offer no
                    // choice.
                    view.isEnabled = false
                }
            }
        }
    }

    class ProductProvider : ViewHolderProvider<DataItem.Product> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.Product

        override fun createViewHolder(parent: ViewGroup): ProductVH {
            // Creates the view in code instead of inflating a layout. It gets LinearLayout params
            // that span the full width and wrap the height.
            val composeView = ComposeView(parent.context)
            composeView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ProductVH(composeView)
        }

        class ProductVH(val binder: ComposeView) :
            BaseViewHolder<DataItem.Product>(binder) {

            override fun bindItem(view: View, item: DataItem.Product?, position: Int) {
                // Content is set only when both the item and its uiState are non-null. Otherwise
                // the ComposeView keeps whatever it last composed.
                item?.uiState?.let { uiState ->
                    binder.setContent {  CheckoutProductItem(uiState) }
                }
            }
        }
    }

    /**
     * Inner class so that DeliveryBundleVH can reach the adapter's actions field from inside the
     * composable.
     */
    inner class DeliveryBundleProvider : ViewHolderProvider<DataItem.DeliveryBundleOption> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.DeliveryBundleOption

        override fun createViewHolder(parent: ViewGroup): DeliveryBundleVH {
            val composeView = ComposeView(parent.context)
            composeView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return DeliveryBundleVH(composeView)
        }

        inner class DeliveryBundleVH(view: ComposeView) :
            BaseViewHolder<DataItem.DeliveryBundleOption>(view) {

            /**
             * setContent runs even for a null item, and then the composition emits nothing. A tap
             * on the bundle view calls actions.onPrimaryAction with no arguments, so the bundle's
             * identity is not passed on.
             */
            override fun bindItem(view: View, item: DataItem.DeliveryBundleOption?, position: Int) {
                (view as? ComposeView)?.setContent {
                    item?.let {
                        DeliveryBundleView(it.uiModel) { actions.onPrimaryAction() }
                    }
                }
            }
        }
    }

    /**
     * Typed on DataItem rather than DataItem.Promotion. The type check and the cast in bindItem
     * therefore carry the Promotion restriction.
     */
    class PromotionProvider : ViewHolderProvider<DataItem> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.Promotion

        override fun createViewHolder(parent: ViewGroup): PromotionVH {
            val binding = CheckoutItemPromotionBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return PromotionVH(binding)
        }

        class PromotionVH(val binder: CheckoutItemPromotionBinding) : BaseViewHolder<DataItem>(binder.root) {

            /**
             * The safe cast leaves the views untouched for anything that is not a Promotion. The
             * title keeps its layout text, and only the subtitle text and colour come from the
             * item.
             */
            override fun bindItem(view: View, rootItem: DataItem?, position: Int) {
                (rootItem as? DataItem.Promotion)?.run {
                    binder.tvTitle.apply {
                        setContentDesc(CheckoutContentDescription.TV_PROMO_TITLE.value)
                    }

                    binder.tvSubtitle.apply {
                        text = summary
                        setTextColor(getColor())
                        setContentDesc(CheckoutContentDescription.TV_PROMO_SUBTITLE.value)
                    }

                    // PromoView gets the whole Promotion item, which is the receiver of the run
                    // block.
                    binder.composePromo.setContent {
                        PromoView(this)
                    }

                    // Visibility and content both follow isAccessPromoApplied. When it is false,
                    // the view is hidden and its earlier composition is not replaced.
                    binder.composeAccessPromo.isVisible = isAccessPromoApplied()
                    if (isAccessPromoApplied()) {
                        binder.composeAccessPromo.setContent {
                            renderPromoTag()
                        }
                    }
                }
            }
        }
    }

    class PidProvider : ViewHolderProvider<DataItem.PidItem> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.PidItem

        override fun createViewHolder(parent: ViewGroup): PidVH {
            val binding = CheckoutItemPidBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return PidVH(binding)
        }

        /**
         * Clearance row. The subtitle, the tips and the wait-for-completion group are each bound
         * on their own, from separate item fields.
         */
        class PidVH(val binder: CheckoutItemPidBinding) : BaseViewHolder<DataItem.PidItem>(binder.root) {
            override fun bindItem(view: View, item: DataItem.PidItem?, position: Int) {
                item?.run {
                    binder.tvTitle.apply {
                        text = item.title
                        setContentDesc(CheckoutContentDescription.TV_CLEARANCE_TITLE.value)
                    }
                    binder.tvSubtitle.apply {
                        text = displayName
                        // The subtitle is hidden only when displayName is null. An empty
                        // displayName still leaves the view visible.
                        visibility = if (displayName != null) View.VISIBLE else View.GONE
                        setContentDesc(CheckoutContentDescription.TV_CLEARANCE_SUBTITLE.value)
                    }
                    binder.tvTips.apply {
                        text = hint
                        setTextColor(color)
                        setContentDesc(CheckoutContentDescription.TV_CLEARANCE_TIPS.value)
                    }

                    // Uses the item's hasDisplayName flag, not the displayName null check above.
                    // The two visibilities are computed independently.
                    binder.grpWaitComplete.visibility = if (hasDisplayName) View.GONE else View.VISIBLE
                }
            }
        }
    }

    class PaymentProvider : ViewHolderProvider<DataItem.Payment> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.Payment

        override fun createViewHolder(parent: ViewGroup): PaymentVH {
            val binding = CheckoutItemPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return PaymentVH(binding)
        }

        /**
         * Payment row: logo, status text and colour, and promotion title.
         */
        class PaymentVH(val binder: CheckoutItemPaymentBinding) : BaseViewHolder<DataItem.Payment>(binder.root) {
            override fun bindItem(view: View, item: DataItem.Payment?, position: Int) {
                item?.run {
                    binder.tvTitle.apply {
                        setContentDesc(CheckoutContentDescription.TV_PAYMENT_TITLE.value)
                    }

                    binder.ivPaymentLogo.apply {
                        // The image is set only when iconRes is non-null, while visibility follows
                        // hasIcon. A recycled holder whose new item has a null iconRes keeps the
                        // old drawable, though it may be hidden.
                        iconRes?.also { setImageResource(it) }
                        setVisibleOrGone(hasIcon)
                        // Lowercases with Locale.ROOT so the automation id does not follow the
                        // device locale's casing rules. A code "VISA" gives "iv_visa", and a
                        // missing method or code gives "iv_".
                        setContentDesc("iv_" + paymentMethod?.code?.lowercase(Locale.ROOT).orEmpty())
                    }

                    binder.tvSubtitle.apply {
                        text = statusText
                        setTextColor(this@run.color)
                        setContentDesc(CheckoutContentDescription.TV_PAYMENT.value)
                    }

                    binder.tvPromotionTitle.apply {
                        text = promotionTitle
                        setContentDesc(CheckoutContentDescription.TV_PROMOTION_TITLE.value)
                    }
                }
            }
        }
    }

    class ReminderProvider : ViewHolderProvider<DataItem.Reminder> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.Reminder

        override fun createViewHolder(parent: ViewGroup): ReminderVH {
            val binding = CheckoutItemReminderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ReminderVH(binding)
        }

        class ReminderVH(val binder: CheckoutItemReminderBinding) : BaseViewHolder<DataItem.Reminder>(binder.root) {
            override fun bindItem(view: View, item: DataItem.Reminder?, position: Int) {
                item?.run {
                    // The link movement method is what lets taps on the clickable spans in the
                    // converted notice reach their handlers. Without it the links would show but
                    // not respond.
                    binder.tvContent.movementMethod = LinkMovementMethod.getInstance()
                    // Builds the spanned notice from the item's policyTypes and lawNotice, with
                    // underlined links.
                    binder.tvContent.text = policyTypes.convertToSpannableString(lawNotice, false, isUnderline = true)
                }
            }
        }
    }

    /**
     * Inner so the credit row can pass actions::onSecondaryAction, which shows the credit usage
     * rule, to the composable.
     */
    inner class CreditProvider : ViewHolderProvider<DataItem.Credit> {
        override fun isItemBoundToView(item: Any?) = item is DataItem.Credit

        /**
         * Builds the ComposeView with full-width, wrap-height LinearLayout params, the same as the
         * product and delivery-bundle rows.
         */
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<DataItem.Credit> {
            val composeView = ComposeView(parent.context).also {
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return CreditVH(composeView)
        }

        inner class CreditVH(view: ComposeView) :
            BaseViewHolder<DataItem.Credit>(view) {
            /**
             * Re-composes on every bind. A null item composes nothing, so no credit content is
             * drawn.
             */
            override fun bindItem(view: View, item: DataItem.Credit?, position: Int) {
                (view as? ComposeView)?.setContent {
                    item?.let {
                        CheckoutItemCredit(it, actions::onSecondaryAction)
                    }
                }
            }
        }
    }

    class NonReturnableReminderProvider : ViewHolderProvider<DataItem.CheckoutReminder> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<DataItem.CheckoutReminder> {
            val binding =
                CheckoutItemTipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ReturnableReminderVH(binding)
        }

        override fun isItemBoundToView(item: Any?) = item is DataItem.CheckoutReminder

        /**
         * Non-returnable reminder row. Unlike the other holders, it binds even when the item is
         * null, setting each field to null.
         */
        class ReturnableReminderVH(val binder: CheckoutItemTipBinding) :
            BaseViewHolder<DataItem.CheckoutReminder>(binder.root) {
            override fun bindItem(view: View, item: DataItem.CheckoutReminder?, position: Int) {
                // Only the top padding changes. It comes from item.dimen and otherwise stays at
                // the view's current top padding, so an earlier bind's value stays when dimen is
                // null. The left, right and bottom paddings are read back and kept.
                binder.root.setPadding(
                    binder.root.paddingLeft,
                    item?.dimen ?: binder.root.paddingTop,
                    binder.root.paddingRight,
                    binder.root.paddingBottom,
                )

                binder.ivReminderIcon.run {
                    setImageDrawable(item?.icon)
                    setContentDesc(CheckoutContentDescription.IV_REMINDER_ICON.value)
                }

                binder.tvReminderTitle.run {
                    text = item?.title
                    setContentDesc(CheckoutContentDescription.TV_REMINDER_TITLE.value)
                }

                binder.tvReminderContent.run {
                    text = item?.content
                    setContentDesc(CheckoutContentDescription.TV_REMINDER_CONTENT.value)
                }

                binder.tvMore.run {
                    // Set before the detail text, so that links inside detail respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    setTextOrGone(item?.detail)
                    setContentDesc(CheckoutContentDescription.TV_REMINDER_MORE.value)
                }
            }
        }
    }

    /**
     * Gives DiffUtil its rules for matching old and new rows when the adapter's list is replaced.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<DataItem>() {
        /**
         * The lint check flags using == on DataItem in areContentsTheSame. The suppression keeps
         * that equality check.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: DataItem, newItem: DataItem) =
            oldItem == newItem

        // Only shipping options, products and item deliveries carry an identifying key
        override fun areItemsTheSame(oldItem: DataItem, newItem: DataItem): Boolean {
            // Rows of different types never match. Every type outside these three branches also
            // returns false, so DiffUtil treats those rows as removed and inserted on each update.
            // For example, a Payment row compared with a newer Payment row gets remove and insert,
            // never a change.
            return when {
                // Shipping options are matched by merchant, so a new ShippingOpt for the same
                // merchantId counts as an update of that row.
                oldItem is DataItem.ShippingOpt && newItem is DataItem.ShippingOpt -> oldItem.merchantId == newItem.merchantId
                // Products are matched by thumbnail. Two products with equal thumbnails count as
                // the same row, and only areContentsTheSame then decides whether the row is
                // rebound.
                oldItem is DataItem.Product && newItem is DataItem.Product -> oldItem.uiState.thumbnail == newItem.uiState.thumbnail
                // Item deliveries are matched by merchantItemKey, so each merchant-item pair keeps
                // its own row across updates.
                oldItem is DataItem.ItemDelivery && newItem is DataItem.ItemDelivery -> oldItem.merchantItemKey == newItem.merchantItemKey
                else -> false
            }
        }
    }
}
