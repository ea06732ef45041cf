/*
 * Renders the order confirmation screen as a RecyclerView list built on BaseListAdapter, where
 * each OrderConfirmationDataItem subtype is drawn by its own registered ViewHolderProvider. A
 * provider claims an item through isItemBoundToView, creates either a view binding or a
 * ComposeView in createViewHolder, and its holder fills that view in bindItem. User actions leave
 * the list only through the adapter's public callback fields, which the inner providers read.
 * Nested providers need no adapter state, so they are declared without inner. ItemDiffCallback
 * decides which rows DiffUtil may update in place when a new list is submitted.
 */
package com.raldeno.checkoutslice.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setVisibleOrGone
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.CheckoutItemShippingBinding
import com.raldeno.checkoutslice.databinding.OrderConfirmationHeaderBinding
import com.raldeno.checkoutslice.databinding.OrderConfirmationServiceBinding
import com.raldeno.checkoutslice.databinding.OrderConfirmationSummaryBinding
import com.raldeno.checkoutslice.models.OrderConfirmationDataItem
import com.raldeno.checkoutslice.models.ShoppingRebateItem
import com.raldeno.checkoutslice.views.OrderInfoView
import com.raldeno.checkoutslice.views.ShoppingRebateView
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.databinding.ViewListItemContactUsBinding
import com.raldeno.pandakit.databinding.ViewOrderProductItemBinding
import com.raldeno.pandakit.databinding.ViewPidEntryContainerBinding
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.LiveChatOrderCard
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.ui.compose.CommonCustomerServiceView
import com.raldeno.pandakit.ui.view.PidEntryView
import com.raldeno.pandakit.utils.popToRootAndGoto

/**
 * Callers assign the nullable callback fields below. When a field is null, the matching action
 * does only its local work, such as opening a chat or flipping a switch, and reports nothing
 * outward.
 */
class OrderConfirmationAdapter : BaseListAdapter<OrderConfirmationDataItem>(ItemDiffCallback()) {
    /**
     * Receives the new state of the summary row's subscription switch, and only for changes made
     * by a press. The lambda reads it at the moment of the change, so it can be assigned after the
     * row is bound.
     */
    var updateToggleCallback: ((Boolean) -> Unit)? = null
    /**
     * Copied onto the PID entry view on every bind. A new value reaches an already bound row only
     * when that row is bound again.
     */
    var actionListener: PidEntryView.ActionListener? = null
    /**
     * Passed to OrderInfoView as its onCopy action when the order info content is set during bind.
     * A value assigned later is seen only after the next bind.
     */
    var stringCallback: ((String) -> Unit)? = null
    /**
     * Invoked with the tapped rebate item from the shopping rebate row, and read at click time.
     */
    var shoppingRebateCallback: ((ShoppingRebateItem) -> Unit)? = null

    /**
     * Called after the contact us row's live chat action, whether or not that row was bound with a
     * non-null item.
     */
    var contactUsCallback: (() -> Unit)? = null

    /**
     * Registers ten providers. Each provider's isItemBoundToView accepts exactly one
     * OrderConfirmationDataItem subtype, and no two of these providers accept the same one.
     */
    init {
        registerViewHolderProvider(SummaryProvider())
        registerViewHolderProvider(PidProvider())
        registerViewHolderProvider(SectionHeaderProvider())
        registerViewHolderProvider(ItemDeliveryProvider())
        registerViewHolderProvider(ProductHeaderProvider())
        registerViewHolderProvider(ProductProvider())
        registerViewHolderProvider(OrderInfoProvider())
        registerViewHolderProvider(ServiceInfoProvider())
        registerViewHolderProvider(ContactUsProvider())
        registerViewHolderProvider(ShoppingRebateVHProvider())
    }

    /**
     * Declared inner so that its holder can reach updateToggleCallback on the adapter.
     */
    inner class SummaryProvider :
        ViewHolderProvider<OrderConfirmationDataItem.Summary> {
        override fun isItemBoundToView(item: Any?): Boolean {
            return item is OrderConfirmationDataItem.Summary
        }

        override fun createViewHolder(parent: ViewGroup): SummaryVH {
            return SummaryVH(
                OrderConfirmationSummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        inner class SummaryVH(internal val binding: OrderConfirmationSummaryBinding) :
            BaseViewHolder<OrderConfirmationDataItem.Summary>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.Summary?,
                position: Int,
            ) {
                // A null item returns at once, so a recycled view keeps whatever the previous bind
                // put in it.
                if (item == null) return
                with(binding) {
                    orderNumber.text = localizedString(
                        R.string.checkout_order_confirm_order_id,
                        item.orderCode
                    )
                    btnContinueBuy.isVisible = item.showContinueBuy
                    btnContinueBuy.setOnClickListener {
                        // Navigates through Navigator.current at click time rather than through
                        // any navigator held by the adapter.
                        Navigator.current.popToRootAndGoto(NavItemName.HOME)
                    }
                    // Shows or hides the whole subscription block. The switch below is still
                    // configured even when the block is hidden.
                    subscriptionEntry.root.isVisible = item.shouldShowSubscriptionEntry
                    subscriptionEntry.switchButton.run {
                        thumbDrawable = drawable(R.drawable.thumb)
                        trackDrawable = drawable(R.drawable.track)
                        isChecked = item.isToggleOn
                        // The isPressed check matters here. Setting isChecked above on a recycled
                        // row fires the listener left by the previous bind. Without the check,
                        // every rebind would report the stored state back through
                        // updateToggleCallback as if the user had changed it.
                        setOnCheckedChangeListener { btn, isChecked ->
                            if (btn.isPressed) {
                                updateToggleCallback?.invoke(
                                    isChecked
                                )
                            }
                        }
                    }
                    // Pairs each view with its content description constant. The subscription
                    // views are included even when their block is hidden.
                    setupContentDescription(
                        icon to CheckoutContentDescription.IV_OCP_CONFIRMED,
                        title to CheckoutContentDescription.TV_OCP_CONFIRM_TITLE,
                        orderNumber to CheckoutContentDescription.TV_OCP_CONFIRM_SUBTITLE,
                        alert to CheckoutContentDescription.TV_OCP_CONFIRM_DESC,
                        subscriptionEntry.logisticsIcon to CheckoutContentDescription.IV_ORDER_UPDATE,
                        subscriptionEntry.orderUpdatesTrackingText to CheckoutContentDescription.TV_ORDER_UPDATE_LABEL,
                        subscriptionEntry.switchButton to CheckoutContentDescription.SW_ORDER_UPDATE_TOGGLE
                    )
                }
            }
        }
    }

    /**
     * Declared inner because its holder copies the adapter's actionListener on each bind.
     */
    inner class PidProvider :
        ViewHolderProvider<OrderConfirmationDataItem.PidEntry> {
        override fun isItemBoundToView(item: Any?): Boolean =
            item is OrderConfirmationDataItem.PidEntry

        override fun createViewHolder(parent: ViewGroup): PidVH {

            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ViewPidEntryContainerBinding.inflate(layoutInflater, parent, false)
            return PidVH(binding)
        }

        inner class PidVH(val binding: ViewPidEntryContainerBinding) :
            BaseViewHolder<OrderConfirmationDataItem.PidEntry>(binding.root) {

            override fun bindItem(
                rootView: View,
                item: OrderConfirmationDataItem.PidEntry?,
                position: Int,
            ) {
                // A null item skips the model update, but the listener below is still assigned.
                item?.let { binding.pidEntryView.updateSubview(it.model) }
                binding.pidEntryView.actionListener = this@OrderConfirmationAdapter.actionListener
            }
        }
    }

    class SectionHeaderProvider :
        ViewHolderProvider<OrderConfirmationDataItem.SectionHeader> {
        override fun isItemBoundToView(item: Any?): Boolean =
            item is OrderConfirmationDataItem.SectionHeader

        override fun createViewHolder(parent: ViewGroup): SectionHeaderVH {
            val inflater = LayoutInflater.from(parent.context)
            val binding = OrderConfirmationHeaderBinding.inflate(inflater, parent, false)
            return SectionHeaderVH(binding)
        }

        class SectionHeaderVH(internal val binding: OrderConfirmationHeaderBinding) :
            BaseViewHolder<OrderConfirmationDataItem.SectionHeader>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.SectionHeader?,
                position: Int,
            ) {
                if (item == null) return
                with(binding) {
                    tvTitle.text = item.title
                    // The description comes from the item itself, unlike the delivery and product
                    // rows, which use fixed constants.
                    tvTitle.setContentDesc(item.contentDescription)
                }
            }
        }
    }

    /**
     * Uses the same CheckoutItemShippingBinding layout as ProductHeaderProvider. It leaves the
     * divider and indicator as the layout defines them.
     */
    class ItemDeliveryProvider :
        ViewHolderProvider<OrderConfirmationDataItem.ItemDelivery> {
        override fun isItemBoundToView(item: Any?): Boolean =
            item is OrderConfirmationDataItem.ItemDelivery

        override fun createViewHolder(parent: ViewGroup): ItemDeliveryVH {
            val inflater = LayoutInflater.from(parent.context)
            val binding = CheckoutItemShippingBinding.inflate(inflater, parent, false)
            return ItemDeliveryVH(binding)
        }

        class ItemDeliveryVH(internal val binding: CheckoutItemShippingBinding) :
            BaseViewHolder<OrderConfirmationDataItem.ItemDelivery>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.ItemDelivery?,
                position: Int,
            ) {
                if (item == null) return
                with(binding) {
                    ivCountryFlag.setImageDrawable(item.flag)
                    // setText receives item.summary directly.
                    tvTitle.setText(item.summary)
                    tvTitle.setContentDesc(CheckoutContentDescription.TV_SHIPPING_TITLE.value)
                    // The country code is appended to a fixed prefix. For example, an item with
                    // countryCode "SG" gets the prefix's value followed by "SG".
                    ivCountryFlag.setContentDesc(CheckoutContentDescription.IV_COUNTRY_.value + item.countryCode)
                }
            }
        }
    }

    /**
     * Draws ShippingOpt items in the shipping layout and explicitly hides the divider and
     * indicator that the delivery row keeps.
     */
    class ProductHeaderProvider :
        ViewHolderProvider<OrderConfirmationDataItem.ShippingOpt> {
        override fun isItemBoundToView(item: Any?): Boolean =
            item is OrderConfirmationDataItem.ShippingOpt

        override fun createViewHolder(parent: ViewGroup): ProductHeaderVH {
            val inflater = LayoutInflater.from(parent.context)
            val binding = CheckoutItemShippingBinding.inflate(inflater, parent, false)
            return ProductHeaderVH(binding)
        }

        class ProductHeaderVH(internal val binding: CheckoutItemShippingBinding) :
            BaseViewHolder<OrderConfirmationDataItem.ShippingOpt>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.ShippingOpt?,
                position: Int,
            ) {
                if (item == null) return
                with(binding) {
                    ivCountryFlag.setImageDrawable(item.countryFlag)
                    // The title shows the result of the item's buildHighlightedDescription rather
                    // than a plain string.
                    tvTitle.setText(item.buildHighlightedDescription())
                    // Both hides are repeated on every bind, so the row stays hidden on each pass
                    // through bindItem.
                    divider.visibility = View.GONE
                    ivIndicator.setVisibleOrGone(false)
                    tvTitle.setContentDesc(CheckoutContentDescription.TV_SHIPPING_TITLE.value)
                }
            }
        }
    }

    class ProductProvider :
        ViewHolderProvider<OrderConfirmationDataItem.Product> {
        override fun isItemBoundToView(item: Any?): Boolean =
            item is OrderConfirmationDataItem.Product

        override fun createViewHolder(parent: ViewGroup): ProductVH {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewOrderProductItemBinding.inflate(inflater, parent, false)
            return ProductVH(binding)
        }

        class ProductVH(internal val binding: ViewOrderProductItemBinding) :
            BaseViewHolder<OrderConfirmationDataItem.Product>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.Product?,
                position: Int,
            ) {
                if (item == null) return

                // All product text and flags come from uiState. Only the divider flag is read from
                // the item itself.
                val uiState = item.uiState

                with(binding) {
                    tvBrand.text = uiState.name
                    tvProductName.text = uiState.brand

                    // When the item is not eligible, the tag is only hidden and its content is not
                    // cleared. A recycled row can keep the label composed from an earlier item
                    // while it is invisible.
                    composeTag.isVisible = uiState.isEligible
                    if (uiState.isEligible) {
                        composeTag.setContent { renderPreorderLabel() }
                    }

                    tvSize.text = uiState.sizeLabel
                    tvQuantity.text = uiState.quantityText
                    tvPrice.text = uiState.discountedPrice
                    tvOriginalPrice.text = uiState.originalPrice
                    // The discount group is shown or hidden as a whole from isDiscounted. The
                    // price texts above are set either way.
                    grpDiscount.isVisible = uiState.isDiscounted

                    ivProduct.load(uiState.imageUrl)

                    // The item decides this divider, so the list builder controls which product
                    // rows show one.
                    divider.isVisible = item.isDividerVisible

                    setupContentDescription(
                        ivProduct to CheckoutContentDescription.IV_ORDER_PRODUCT_IMAGE,
                        tvBrand to CheckoutContentDescription.TV_ORDER_PRODUCT_BRAND,
                        tvProductName to CheckoutContentDescription.TV_ORDER_PRODUCT_NAME,
                        tvSize to CheckoutContentDescription.TV_ORDER_PRODUCT_SIZE,
                        tvQuantity to CheckoutContentDescription.TV_ORDER_PRODUCT_QUANTITY,
                        tvPriceLabel to CheckoutContentDescription.TV_ORDER_PRODUCT_FINAL_PRICE_LABEL,
                        tvPrice to CheckoutContentDescription.TV_ORDER_PRODUCT_FINAL_PRICE,
                        tvOriginalPriceLabel to CheckoutContentDescription.TV_ORDER_PRODUCT_ORIGINAL_PRICE_LABEL,
                        tvOriginalPrice to CheckoutContentDescription.TV_ORDER_PRODUCT_ORIGINAL_PRICE,
                    )
                }
            }
        }
    }

    /**
     * Declared inner so the composed OrderInfoView can receive the adapter's stringCallback.
     */
    inner class OrderInfoProvider :
        ViewHolderProvider<OrderConfirmationDataItem.OrderInfo> {
        override fun isItemBoundToView(item: Any?): Boolean {
            return item is OrderConfirmationDataItem.OrderInfo
        }

        override fun createViewHolder(parent: ViewGroup): OrderInfoVH {
            // The row is a ComposeView built in code, with no XML layout. Its width matches the
            // parent and its height wraps the composed content.
            val composeView = ComposeView(parent.context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            composeView.layoutParams = layoutParams
            return OrderInfoVH(composeView)
        }

        inner class OrderInfoVH(val composeView: ComposeView) :
            BaseViewHolder<OrderConfirmationDataItem.OrderInfo>(composeView) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.OrderInfo?,
                position: Int,
            ) {
                if (item == null) return
                // Replaces the composition on each bind with the current item's rows and the
                // callback value read at this moment.
                composeView.setContent {
                    OrderInfoView(
                        items = item.rows,
                        onCopy = stringCallback
                    )
                }
            }
        }
    }

    class ServiceInfoProvider :
        ViewHolderProvider<OrderConfirmationDataItem.ServiceInfo> {
        override fun isItemBoundToView(item: Any?): Boolean =
            item is OrderConfirmationDataItem.ServiceInfo

        override fun createViewHolder(parent: ViewGroup): ServiceInfoVH {
            val inflater = LayoutInflater.from(parent.context)
            val binding = OrderConfirmationServiceBinding.inflate(inflater, parent, false)
            return ServiceInfoVH(binding)
        }

        class ServiceInfoVH(internal val binding: OrderConfirmationServiceBinding) :
            BaseViewHolder<OrderConfirmationDataItem.ServiceInfo>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.ServiceInfo?,
                position: Int,
            ) {
                if (item == null) return
                with(binding) {
                    ivIcon.setImageResource(item.iconResId)
                    tvDescription.setText(item.description)
                    tvDescription.setContentDesc(item.contentDescription)
                }
            }
        }
    }

    /**
     * Declared inner because the live chat action invokes the adapter's contactUsCallback.
     */
    inner class ContactUsProvider :
        ViewHolderProvider<OrderConfirmationDataItem.ContactUs> {
        override fun isItemBoundToView(item: Any?): Boolean {
            return item is OrderConfirmationDataItem.ContactUs
        }

        override fun createViewHolder(parent: ViewGroup): ContactUsVH {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ViewListItemContactUsBinding.inflate(
                layoutInflater,
                parent,
                false)
            return ContactUsVH(binding)
        }

        inner class ContactUsVH(val binding: ViewListItemContactUsBinding) :
            BaseViewHolder<OrderConfirmationDataItem.ContactUs>(binding.root) {
            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.ContactUs?,
                position: Int,
            ) {
                // setContent is called directly on the binding's root, so the customer service
                // view is recomposed from scratch on every bind.
                binding.root.setContent {
                    CommonCustomerServiceView(
                        modifier = Modifier
                            .padding(horizontal = spacing_M)
                            .padding(top = spacing_XS_PLUS, bottom = 58.dp),
                        showLiveChat = {
                            item?.apply {
                                LiveChatManager.startChat(
                                    entrance = LiveChatEntranceEnum.OCP_CONTACT_US,
                                    card = LiveChatOrderCard(
                                        cover = cover,
                                        amount = totalPrice,
                                        count = productCount,
                                        orderCode = orderId,
                                        orderDate = orderDate
                                    )
                                )
                            }
                            contactUsCallback?.invoke()
                        }
                    )
                }
            }
        }
    }

    /**
     * Unlike the other providers, this one keeps state. Its holders write their view into the
     * composeView field, and setupView configures whatever view was stored last.
     */
    inner class ShoppingRebateVHProvider :
        ViewHolderProvider<OrderConfirmationDataItem.ShoppingRebate> {

        /**
         * The row is built like OrderInfoProvider's: a code-built ComposeView that fills the width
         * and wraps its height.
         */
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<OrderConfirmationDataItem.ShoppingRebate> {
            val composeView = ComposeView(parent.context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            composeView.layoutParams = layoutParams
            return ShoppingRebateViewHolder(composeView)
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is OrderConfirmationDataItem.ShoppingRebate
        }

        /**
         * Holds the ComposeView from the most recent bind of any ShoppingRebateViewHolder. It
         * stays null until the first bind.
         */
        var composeView: ComposeView? = null

        /**
         * Returns without effect while composeView is null, that is, before any holder has been
         * bound.
         */
        fun setupView(items: List<ShoppingRebateItem>, hasPaddingTop: Boolean) {

            val composeViewIns = composeView ?: return

            // Collapse the view entirely when there are no rebate items
            if (items.isEmpty()) {
                composeViewIns.visibility = View.GONE
                // The height is also set to zero so the row takes no space. The safe call skips
                // this when no layout params are set.
                composeViewIns.layoutParams?.height = 0
            } else {

                // The view is restored only when it is not already visible. After a collapse, this
                // brings back VISIBLE and WRAP_CONTENT. A view that is already visible keeps its
                // current height.
                if (composeViewIns.visibility !=View.VISIBLE) {
                    composeViewIns.visibility = View.VISIBLE
                    composeViewIns.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // hasPaddingTop is passed as isLocaleLtr, which sets the top padding. Item clicks are forwarded to
                // shoppingRebateCallback, which is read at click time.
                composeViewIns.setContent {
                    ShoppingRebateView(
                        list = items,
                        isLocaleLtr = hasPaddingTop,
                        clickAction = {
                            shoppingRebateCallback?.invoke(it)
                        }
                    )
                }
            }
        }

        inner class ShoppingRebateViewHolder(view: View) :
            BaseViewHolder<OrderConfirmationDataItem.ShoppingRebate>(view) {

            override fun bindItem(
                view: View,
                item: OrderConfirmationDataItem.ShoppingRebate?,
                position: Int,
            ) {
                // Returns without storing when the view is not a ComposeView. createViewHolder
                // always supplies one.
                val composeView = (view as? ComposeView) ?: return

                // The view is stored before the item is checked, so even a bind with a null item
                // makes this view the one setupView will target.
                this@ShoppingRebateVHProvider.composeView = composeView

                // A null item or a null items list leaves the view exactly as it was. An empty
                // list reaches setupView and collapses the row.
                item?.let {
                    it.items?.let {
                        this@ShoppingRebateVHProvider.setupView(
                            it,
                            item.hasPaddingTop
                        )
                    }
                }
            }
        }
    }

    /**
     * Suppresses the lint warning about comparing items with equals in areContentsTheSame.
     */
    @SuppressLint("DiffUtilEquals")
    class ItemDiffCallback : DiffUtil.ItemCallback<OrderConfirmationDataItem>() {
        override fun areItemsTheSame(
            oldItem: OrderConfirmationDataItem,
            newItem: OrderConfirmationDataItem,
        ): Boolean {
            // Only ShippingOpt, Product and ItemDelivery have identity keys. Every other pair
            // returns false, including two Summary items. DiffUtil therefore treats such rows as
            // one removed and one inserted instead of updating them in place.
            return when {
                oldItem is OrderConfirmationDataItem.ShippingOpt && newItem is OrderConfirmationDataItem.ShippingOpt -> oldItem.merchantName == newItem.merchantName
                // Products are matched by thumbnail. Two different products that share a thumbnail
                // count as the same row and then differ only in contents.
                oldItem is OrderConfirmationDataItem.Product && newItem is OrderConfirmationDataItem.Product -> oldItem.uiState.thumbnail == newItem.uiState.thumbnail
                oldItem is OrderConfirmationDataItem.ItemDelivery && newItem is OrderConfirmationDataItem.ItemDelivery -> oldItem.itemLabel == newItem.itemLabel
                else -> false
            }
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: OrderConfirmationDataItem,
            newItem: OrderConfirmationDataItem,
        ): Boolean {
            // Uses the subtype's equals. DiffUtil calls this only for pairs that areItemsTheSame
            // matched, so in practice it runs only for the three keyed subtypes.
            return oldItem == newItem
        }
    }
}
