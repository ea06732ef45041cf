/*
 * Binds the order-detail list: a ListAdapter picks a view holder for each OrderDetailUIModel by
 * the ordinal of its type, and each holder fills an inflated binding or a ComposeView from that
 * model. The callback properties set on the adapter are handed to holders only when the holders
 * are created, so the hosting screen must assign them before the list first lays out. The base
 * holder's bind marks most rows with a divider tag. The item holder does most of the work:
 * shipping status, return-restriction text, the comment entrance, routing each CTA to navigation
 * or to a callback, and rebuilding the per-product rows. Tracked actions report to
 * OrderDetailFragmentAspect next to the action they record.
 */
package com.raldeno.orderslice.adapters

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.ui.utils.setImageOrGone
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.order.Order
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.analytics.OrderDetailFragmentAspect
import com.raldeno.orderslice.databinding.ViewOrderDetailItemBinding
import com.raldeno.orderslice.databinding.ViewOrderDetailTipBinding
import com.raldeno.orderslice.fragments.OrderTrackingFragmentArgs
import com.raldeno.orderslice.fragments.OrderTrackingPagerFragmentArgs
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.DisplayType
import com.raldeno.orderslice.models.ItemReturnOptionData
import com.raldeno.orderslice.models.OrderDetailCTA
import com.raldeno.orderslice.models.OrderDetailContactUsModel
import com.raldeno.orderslice.models.OrderDetailHeaderModel
import com.raldeno.orderslice.models.OrderDetailItemModel
import com.raldeno.orderslice.models.OrderDetailModelType
import com.raldeno.orderslice.models.OrderDetailNpsEntranceModel
import com.raldeno.orderslice.models.OrderDetailPidEntryModel
import com.raldeno.orderslice.models.OrderDetailTipModel
import com.raldeno.orderslice.models.OrderDetailTrackingSubscription
import com.raldeno.orderslice.models.OrderDetailUIModel
import com.raldeno.orderslice.ui.ContactUsView
import com.raldeno.orderslice.ui.FittingFeedbackEntryView
import com.raldeno.orderslice.ui.NpsScoreBar
import com.raldeno.orderslice.ui.NpsScoreBarUiState
import com.raldeno.orderslice.ui.OrderDetailCTAGroupView
import com.raldeno.orderslice.ui.OrderDetailHeaderView
import com.raldeno.orderslice.ui.OrderStatusProgressView
import com.raldeno.orderslice.ui.ReturnInfoView
import com.raldeno.orderslice.viewmodels.OrderTrackingPagerParameter
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.databinding.ViewListItemContactUsBinding
import com.raldeno.pandakit.databinding.ViewOrderProductItemBinding
import com.raldeno.pandakit.databinding.ViewPidEntryContainerBinding
import com.raldeno.pandakit.databinding.ViewSubscriptionEntryBinding
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.ui.compose.CommonCustomerServiceView
import com.raldeno.pandakit.ui.view.PidEntryView
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.convertToSpannableString
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.pandakit.utils.showPreOrderTnC
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Diffing uses OrderDetailDiffCallback, so submitList only rebinds rows that callback reports as
 * changed; a rebind calls bind again on the same holder, which must therefore overwrite every view
 * it touches.
 */
class OrderDetailAdapter : ListAdapter<OrderDetailUIModel, OrderDetailAdapter.OrderDetailViewHolder>(OrderDetailDiffCallback()) {
    /**
     * Each listener below is read once, in onCreateViewHolder, and stored in the new holder;
     * assigning a listener later does not reach holders that already exist, and a null listener
     * makes the matching action a no-op.
     */
    var returnReferencesClickListener: ((String) -> Unit)? = null
    var returnClickListener: ((ItemReturnOptionData) -> Unit)? = null
    var pidActionListener: PidEntryView.ActionListener? = null
    var switchListener: ((Boolean) -> Unit)? = null
    var copyListener: ((String) -> Unit)? = null
    var onReturnInfoClick: ((ReturnInfoUiState) -> Unit)? = null
    var npsActionListener: ((DisplayType, Feedback.QuestionSheet.Question.Option?) -> Unit)? = null
    var returnNpsClickListener: ((Order.FeedbackSummary) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType as the model type's ordinal, so these branches must
        // match that enum; any ordinal not listed here, including types added later, falls through
        // to the contact-us holder.
        return when (viewType) {
            OrderDetailModelType.HEADER.ordinal -> {
                // The ComposeView is created in code rather than inflated with the parent, so it
                // needs explicit layout params to span the row width and wrap its content height.
                val composeView = ComposeView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
                OrderDetailViewHolder.OrderDetailHeaderViewHolder(composeView, copyListener)
            }
            OrderDetailModelType.PID_ENTRY.ordinal -> {
                OrderDetailViewHolder.OrderPidItemViewHolder(ViewPidEntryContainerBinding.inflate(inflater, parent, false), pidActionListener)
            }
            OrderDetailModelType.TRACKING_SUBSCRIPTION.ordinal -> {
                OrderDetailViewHolder.OrderTrackingSubscriptionViewHolder(ViewSubscriptionEntryBinding.inflate(inflater, parent, false), switchListener)
            }
            OrderDetailModelType.ORDER_NPS.ordinal -> {
                OrderDetailViewHolder.OrderNpsEntranceViewHolder(
                    ComposeView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    },
                    npsActionListener,
                )
            }
            OrderDetailModelType.ITEM.ordinal -> {
                OrderDetailViewHolder.OrderDetailItemViewHolder(
                    binding = ViewOrderDetailItemBinding.inflate(inflater, parent, false),
                    returnReferencesClickListener = returnReferencesClickListener,
                    returnClickListener = returnClickListener,
                    onReturnInfoClick = onReturnInfoClick,
                    returnNpsClickListener = returnNpsClickListener
                )
            }
            OrderDetailModelType.TIP.ordinal -> {
                OrderDetailViewHolder.OrderDetailTipViewHolder(ViewOrderDetailTipBinding.inflate(inflater, parent, false))
            }
            else -> {
                OrderDetailViewHolder.OrderDetailContactUsViewHolder(ViewListItemContactUsBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * The view type is the enum ordinal, so reordering OrderDetailModelType changes the numbers,
     * but this method and onCreateViewHolder derive them the same way and stay in step.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onBindViewHolder(holder: OrderDetailViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Sealed so every row kind is one of the holders below; each subclass decides whether to call
     * the base bind and so whether its row gets the divider tag.
     */
    sealed class OrderDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            /**
             * Marker string placed in itemView.tag for rows that should be treated as divided
             * items.
             */
            const val ITEM_WITH_DIVIDER_TAG = "ITEM_WITH_DIVIDER_TAG"
        }

        open fun bind(order: OrderDetailUIModel) {
            // Subscription, PID-entry and NPS rows stay untagged. The tag is only ever set, never
            // cleared, which holds because a recycled holder is reused only for its own view type.
            if (order !is OrderDetailTrackingSubscription && order !is OrderDetailPidEntryModel && order !is OrderDetailNpsEntranceModel) {
                itemView.tag = ITEM_WITH_DIVIDER_TAG
            }
        }

        /**
         * This holder never calls the base bind, so the header row never receives the divider tag.
         */
        class OrderDetailHeaderViewHolder(private val headerComposeView: ComposeView, private val copyListener: ((String) -> Unit)?) : OrderDetailViewHolder(headerComposeView) {
            override fun bind(order: OrderDetailUIModel) {
                if (order is OrderDetailHeaderModel) {
                    // setContent replaces the whole composition on each bind, so a rebind with new
                    // header items or expand state fully redraws the header.
                    headerComposeView.setContent {
                        OrderDetailHeaderView(
                            modifier = Modifier.padding(spacing_S_PLUS),
                            items = order.headerItems,
                            expandState = order.headerExpandState,
                            onCopy = copyListener
                        )
                    }
                }
            }
        }

        class OrderPidItemViewHolder(private val binding: ViewPidEntryContainerBinding, private val actionListener: PidEntryView.ActionListener?) : OrderDetailViewHolder(binding.root) {
            override fun bind(order: OrderDetailUIModel) {
                super.bind(order)
                if (order is OrderDetailPidEntryModel) {
                    // Zero top padding keeps the entry flush against the row above, while the
                    // sides and bottom use spaceSP.
                    binding.root.setPadding(spaceSP, 0, spaceSP, spaceSP)
                    binding.apply {
                        this.lineView.isVisible = true
                        // The listener is reassigned on every bind so the entry view always
                        // reports to the listener this holder was created with.
                        this.pidEntryView.updateSubview(order.model)
                        this.pidEntryView.actionListener = actionListener
                    }
                }
            }
        }

        class OrderTrackingSubscriptionViewHolder(private val binding: ViewSubscriptionEntryBinding, private val switchListener: ((Boolean) -> Unit)?) : OrderDetailViewHolder(binding.root) {
            override fun bind(order: OrderDetailUIModel) {
                super.bind(order)
                if (order is OrderDetailTrackingSubscription) {
                    binding.root.setPadding(spaceSP, 0, spaceSP, spaceSP)
                    binding.apply {
                        lineView.isVisible = true
                        switchButton.apply {
                            thumbDrawable = drawable(R.drawable.thumb)
                            trackDrawable = drawable(R.drawable.track)
                            // The checked state is assigned before the new listener is attached,
                            // yet on a rebind the previous bind's listener is still registered
                            // when isChecked changes.
                            this.isChecked = order.isToggleOn
                            setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                                if (button.isPressed) {
                                    switchListener?.invoke(isChecked)
                                }
                            }
                        }
                        // Pairs each view with its automation content-description key; it runs on
                        // every bind along with the rest.
                        setupContentDescription(
                            logisticsIcon to OrderContentDescription.IV_ORDER_UPDATE,
                            orderUpdatesTrackingText to OrderContentDescription.TV_ORDER_UPDATE_LABEL,
                            switchButton to OrderContentDescription.SW_ORDER_UPDATE_TOGGLE,
                        )
                    }
                }
            }
        }

        class OrderNpsEntranceViewHolder(
            private val composeView: ComposeView,
            private val npsActionListener: ((DisplayType, Feedback.QuestionSheet.Question.Option?) -> Unit)?,
        ) : OrderDetailViewHolder(composeView) {
            override fun bind(order: OrderDetailUIModel) {
                super.bind(order)
                if (order is OrderDetailNpsEntranceModel) {
                    // The UI state is built once per bind, outside the composable, from the
                    // model's question with the ENTRANCE type; each bind replaces it with a
                    // freshly built one.
                    val uiState = NpsScoreBarUiState.make(order.question, NpsScoreBarUiState.Type.ENTRANCE)
                    composeView.setContent {
                        NpsScoreBar(
                            modifier = Modifier
                                .padding(horizontal = spacing_S_PLUS)
                                .padding(bottom = spacing_S_PLUS),
                            uiState = uiState,
                            onItemClick = npsActionListener,
                        )
                    }
                }
            }
        }

        class OrderDetailContactUsViewHolder(private val binding: ViewListItemContactUsBinding) : OrderDetailViewHolder(binding.root) {
            override fun bind(order: OrderDetailUIModel) {
                if (order is OrderDetailContactUsModel) {
                    // Only the simplified-Chinese branch calls the base bind, so only there does
                    // the contact-us row get the divider tag; the other branch draws the shared
                    // customer-service view with a 58 dp bottom gap.
                    if (LocaleUtil.isSimplifiedChinese) {
                        super.bind(order)
                        binding.root.setContent {
                            ContactUsView { onContactUsClick(order) }
                        }
                    } else {
                        binding.root.setContent {
                            CommonCustomerServiceView(
                                modifier = Modifier
                                    .padding(horizontal = spacing_S_PLUS)
                                    .padding(bottom = 58.dp),
                                showLiveChat = { onContactUsClick(order) },
                            )
                        }
                    }
                }
            }

            private fun onContactUsClick(order: OrderDetailContactUsModel) {
                // The finally block records the live-chat analytics event even if startChat
                // throws; the exception still propagates to the click handler after tracking.
                try {
                    LiveChatManager.startChat(LiveChatEntranceEnum.ODP_CONTACT_US, order.cardInfo.toLiveChatOrderCard())
                } finally {
                    OrderDetailFragmentAspect.aspectOf().trackLiveChat()
                }
            }
        }

        class OrderDetailTipViewHolder(private val binding: ViewOrderDetailTipBinding) : OrderDetailViewHolder(binding.root) {
            override fun bind(order: OrderDetailUIModel) {
                super.bind(order)
                (order as OrderDetailTipModel).apply {
                    binding.titleText.text = title
                    binding.titleText.setContentDesc(titleContentDes?.value)
                    binding.contentText.text = content
                    binding.contentText.setContentDesc(contentContentDes?.value)
                    // learnMoreText's visibility follows the flag on every bind, but its text and
                    // movement method are set only when the flag is true.
                    binding.learnMoreText.isVisible = shouldShowLearnMore
                }
                if (order.shouldShowLearnMore) {
                    // A LinkMovementMethod is required for the click span on the text view to
                    // receive taps; without it the span draws but does nothing.
                    binding.learnMoreText.movementMethod = LinkMovementMethod.getInstance()
                    val text = SpannableString(localizedString(R.string.order_order_detail_label_preorder_cta))
                    // The span covers the whole localized string, so a tap anywhere on it shows
                    // the pre-order terms and then records the popup event.
                    text.setClickSpan(clickableText = text.toString(), underline = false) {
                        Navigator.current.showPreOrderTnC()
                        onLearnMoreClick()
                    }
                    binding.learnMoreText.text = text
                }
            }

            private fun onLearnMoreClick() {
                OrderDetailFragmentAspect.aspectOf().trackPreorderTncPopup()
            }
        }

        class OrderDetailItemViewHolder(
            private val binding: ViewOrderDetailItemBinding,
            private val returnReferencesClickListener: ((String) -> Unit)?,
            private val returnClickListener: ((ItemReturnOptionData) -> Unit)?,
            private val onReturnInfoClick: ((ReturnInfoUiState) -> Unit)?,
            private val returnNpsClickListener: ((Order.FeedbackSummary) -> Unit)?,
        ) : OrderDetailViewHolder(binding.root) {
            // Throttled so repeated taps on the restriction link do not start several chats
            private val selfHelpReturnAction: (Unit) -> Unit by lazy {
                // Built lazily, so the throttle and its main-thread scope are created on the first
                // restriction-link tap and then reused by every later bind of this holder, keeping
                // one shared 300 ms window.
                throttle(coroutineScope = CoroutineScope(Dispatchers.Main), intervalMillis = 300L) {
                    // shouldShowLiveChatEntrance is read at tap time, not bind time, so live chat
                    // or the returns policy is chosen by its value when the user taps.
                    if (shouldShowLiveChatEntrance) {
                        LiveChatManager.startChat(LiveChatEntranceEnum.ODP_5K_RETURN)
                    } else {
                        Navigator.current.openPolicy(PolicyType.RETURNS_REFUNDS)
                    }
                }
            }

            override fun bind(order: OrderDetailUIModel) {
                super.bind(order)
                if (order is OrderDetailItemModel) {
                    order.boutiqueInfoCellModel.apply {
                        binding.apply {
                            shippingLabelText.text = shippingDesc
                            dateText.setTextOrGone(shippingDate)
                            countryIcon.setImageOrGone(countryDrawable)
                            // The description is the IV_COUNTRY_ key's value with countryId
                            // appended; a null countryId is appended as the text null.
                            countryIcon.setContentDesc(OrderContentDescription.IV_COUNTRY_.value + countryId)

                            // The progress view is hidden when the status list is empty, and its
                            // composition is only replaced when there is something to show.
                            statusBarView.isVisible = statusList.isNotEmpty()
                            if (statusList.isNotEmpty()) {
                                statusBarView.setContent {
                                    OrderStatusProgressView(
                                        uiStates = statusList,
                                        currentIndex = currentStatusPosition
                                    )
                                }
                            }
                            // A null iconRes or labelRes clears the icon or text, so a recycled
                            // row never shows the previous order's status.
                            statusIcon.setImageDrawable(status.iconRes?.let { drawable(it) })
                            statusText.text = status.labelRes?.let { localizedString(it) }
                            statusGroup.visibility = groupStatusVisibility
                            statusDescText.setTextOrGone(statusDetailExplain)

                            setupContentDescription(
                                shippingLabelText to OrderContentDescription.TV_ORDER_SHIPPING_LABEL,
                                dateText to OrderContentDescription.TV_ORDER_SHIPPING_EDD,
                                statusText to OrderContentDescription.TV_ORDER_STATUS,
                                statusDescText to OrderContentDescription.TV_ORDER_STATUS_DESC
                            )

                            returnRestriction.apply {
                                // shouldShowReturnRestriction is a nullable Boolean: null hides
                                // the block, and true or false picks the wording through
                                // buildReturnRestrictionText as its blocked-by-threshold argument.
                                root.isVisible = (shouldShowReturnRestriction != null)
                                shouldShowReturnRestriction?.let {
                                    // The movement method is needed for the policy or live-chat
                                    // spans in the reminder text to react to taps.
                                    reminderText.movementMethod = LinkMovementMethod.getInstance()
                                    val (icon, spannableText) = buildReturnRestrictionText(isOrderItemCompleted, it)
                                    reminderIcon.setImageDrawable(drawable(icon))
                                    reminderText.text = spannableText
                                    reminderText.setContentDesc(OrderContentDescription.TV_ORDER_RETURN_RESTRICTION_CONTENT.value)
                                }
                            }

                            // As with the status bar, the return-info composable is set only when
                            // there are entries, and its clicks go straight to onReturnInfoClick.
                            returnInfoView.isVisible = returnInfoList.isNotEmpty()
                            if (returnInfoList.isNotEmpty()) {
                                returnInfoView.setContent {
                                    ReturnInfoView(returnInfoList, onReturnInfoClick)
                                }
                            }

                            // A null score means open the existing comment in VIEW mode; a score
                            // means submit. For example, picking 4 in the fitting entry navigates
                            // to page_order_comment with SUBMIT and overallScore 4, while the
                            // COMMENT CTA passes null and opens page_order_item_comment_detail
                            // with VIEW.
                            val onCommentAction: (Int?) -> Unit = { overallScore ->
                                val orderItem =
                                    order.items.firstOrNull()
                                if (orderItem != null) {
                                    val viewStatus: CommentModel.ViewStatus
                                    val pageName: Int
                                    if (overallScore == null) {
                                        viewStatus = CommentModel.ViewStatus.VIEW
                                        pageName = R.string.page_order_item_comment_detail
                                    } else {
                                        viewStatus = CommentModel.ViewStatus.SUBMIT
                                        pageName = R.string.page_order_comment
                                    }

                                    ctaGroupView.navigator
                                        .navigate(
                                            pageName = pageName.pageName,
                                            parameter = CommentModel(orderId, viewStatus, orderItem.comment, CommentModel.OrderItemBrief.fromOrderItem(orderItem), overallScore),
                                        )
                                }
                            }
                            // fit comment entrance composable
                            binding.fittingFeedbackEntryView.isVisible = isCommentWaiting
                            // The entrance passes only the first comment dimension, or null when
                            // the comment or its dimensions are absent.
                            if (isCommentWaiting) {
                                binding.fittingFeedbackEntryView.setContent {
                                    FittingFeedbackEntryView(
                                        dimension = comment?.dimensions?.firstOrNull(),
                                        onItemSelected = {
                                            onCommentAction(it)
                                        }
                                    )
                                }
                            }

                            // boutique CTA group
                            ctaGroupView.isVisible = availableCtas.isNotEmpty()
                            if (availableCtas.isNotEmpty()) {
                                ctaGroupView.setContent {
                                    OrderDetailCTAGroupView(
                                        uiStates = availableCtas,
                                        onClick = { ctaState ->
                                            when (ctaState) {
                                                // The COMMENT CTA always opens the existing-comment
                                                // view, because it passes no score.
                                                OrderDetailCTA.COMMENT -> {
                                                    onCommentAction(null)
                                                }

                                                OrderDetailCTA.RETURN_REFERENCE -> {
                                                    // With a null returnId the tap is ignored.
                                                    returnId?.let {
                                                        returnReferencesClickListener?.invoke(it)
                                                    }
                                                }

                                                OrderDetailCTA.RETURN -> {
                                                    // The return option data is built from the whole
                                                    // model at tap time; the tap is then tracked with
                                                    // the model id, or an empty string when id is null.
                                                    returnClickListener?.invoke(ItemReturnOptionData.toReturnOptionData((order)))
                                                    trackReturnClick(id.orEmpty())
                                                }

                                                OrderDetailCTA.TRACKING -> {
                                                    // The tap is tracked even when trackingNumber is
                                                    // null, while navigation to the tracking screen
                                                    // happens only when a number exists.
                                                    trackTrackingClick(id.orEmpty())
                                                    trackingNumber?.let {
                                                        ctaGroupView.navigator.navigate(R.id.orderTrackingFragment, args = OrderTrackingFragmentArgs(OrderTrackingParameter(it, shippingAddress, shippingNotice)).toBundle())
                                                    }
                                                }

                                                OrderDetailCTA.RETURN_TRACKING -> {
                                                    // The properties are copied to locals so the null
                                                    // checks smart-cast; both numbers are required,
                                                    // otherwise the tap does nothing.
                                                    val returnTrackingNumber = returnTrackingNumber
                                                    val orderTrackingNumber = trackingNumber
                                                    if (returnTrackingNumber != null && orderTrackingNumber != null) {
                                                        ctaGroupView.navigator.navigate(
                                                            R.id.orderTrackingPagerFragment,
                                                            args = OrderTrackingPagerFragmentArgs(
                                                                OrderTrackingPagerParameter(
                                                                    shippingNotice = shippingNotice,
                                                                    childParameter = listOf(
                                                                        OrderTrackingParameter(returnTrackingNumber, returnPickupAddress, showToolbar = false, type = OrderTrackingParameter.Type.RETURN),
                                                                        OrderTrackingParameter(orderTrackingNumber, shippingAddress, showToolbar = false)
                                                                    )
                                                                )
                                                            ).toBundle()
                                                        )
                                                    }
                                                }

                                                OrderDetailCTA.RETURN_NPS -> {
                                                    // Copied to a local for the smart cast; a null
                                                    // summary ignores the tap.
                                                    val feedbackSummary = feedbackSummary
                                                    if (feedbackSummary != null) {
                                                        returnNpsClickListener?.invoke(feedbackSummary)
                                                    }
                                                }

                                                else -> {}
                                            }
                                        }
                                    )
                                }
                            }

                            // item detail
                            containerLayout.removeAllViews()
                            // containerLayout is emptied and repopulated on each bind, so a
                            // recycled holder never keeps product rows from an earlier order; an
                            // empty model list leaves the container empty.
                            order.boutiqueItemCellModels.forEach { model ->
                                val productView = ViewOrderProductItemBinding.inflate(LayoutInflater.from(binding.root.context))
                                productView.apply {
                                    tvBrand.text = model.brandName
                                    tvProductName.text = model.productName
                                    // The tag is visible only for pre-order products, and its
                                    // content is set only in that case.
                                    composeTag.isVisible = model.isPreOrder
                                    if (model.isPreOrder) {
                                        composeTag.setContent(ComposableSingletonsOrderDetailAdapterKt.lambda1)
                                    }
                                    tvSize.text = model.sizeAndScale
                                    tvQuantity.text = model.quantityDesc
                                    tvPrice.text = model.finalPrice
                                    tvOriginalPrice.text = model.originalPrice
                                    grpDiscount.isVisible = model.isOriginalPriceVisible
                                    ivProduct.load(model.imageUrl)
                                    // A tap navigates to product detail only when productId is not
                                    // null; otherwise it does nothing.
                                    root.setOnClickListener { view ->
                                        model.productId?.let { productId ->
                                            view.navigator.navigate(
                                                pageName = R.string.page_product_detail.pageName,
                                                parameter = ProductDetailParameter(productId)
                                            )
                                        }
                                    }
                                    // The return description is hidden when thumbnailDesc is
                                    // absent.
                                    tvReturnDesc.setTextOrGone(model.thumbnailDesc)

                                    setupContentDescription(
                                        ivProduct to OrderContentDescription.IV_ORDER_PRODUCT_IMAGE,
                                        tvBrand to OrderContentDescription.TV_ORDER_PRODUCT_BRAND,
                                        tvProductName to OrderContentDescription.TV_ORDER_PRODUCT_NAME,
                                        tvSize to OrderContentDescription.TV_ORDER_PRODUCT_SIZE,
                                        tvQuantity to OrderContentDescription.TV_ORDER_PRODUCT_QUANTITY,
                                        tvPriceLabel to OrderContentDescription.TV_ORDER_PRODUCT_FINAL_PRICE_LABEL,
                                        tvPrice to OrderContentDescription.TV_ORDER_PRODUCT_FINAL_PRICE,
                                        tvOriginalPriceLabel to OrderContentDescription.TV_ORDER_PRODUCT_ORIGINAL_PRICE_LABEL,
                                        tvOriginalPrice to OrderContentDescription.TV_ORDER_PRODUCT_ORIGINAL_PRICE,
                                        tvReturnDesc to OrderContentDescription.TV_RETURN_CANCEL_TAG,
                                    )
                                }
                                containerLayout.addView(productView.root)
                            }
                        }
                    }
                }
            }

            /**
             * The model id is sent as the merchant id for the return-button event.
             */
            private fun trackReturnClick(merchantId: String) {
                OrderDetailFragmentAspect.aspectOf().trackReturnButton(merchantId)
            }

            /**
             * Records the tracking CTA tap against the same id through the merchant-action event.
             */
            private fun trackTrackingClick(merchantId: String) {
                OrderDetailFragmentAspect.aspectOf().trackMerchantAction(merchantId)
            }

            /**
             * Returns an icon and text. An item that is not completed and blocked by the threshold
             * gets the over5000 wording with a span on its title2 text that runs the throttled
             * self-help action, and the chat-dots icon only when live chat is offered. Otherwise
             * the info icon is used, with the others wording for incomplete items or the general
             * wording for completed ones. For example, completed=true with blocked=true still
             * yields the general text.
             */
            private fun buildReturnRestrictionText(isOrderItemCompleted: Boolean, isBlockedByThresholdValue: Boolean): Pair<Int, SpannableString> {
                return if (isOrderItemCompleted.not() && isBlockedByThresholdValue) {
                    val icon = if (shouldShowLiveChatEntrance) R.drawable.ic_bubble_dots else R.drawable.ic_bubble_info
                    val spannableText = SpannableString(localizedString(R.string.order_return_restriction_over5000))
                    // The click span is placed on the title2 substring, so only that part of the
                    // sentence reacts to taps.
                    spannableText.setClickSpan(localizedString(R.string.order_return_restriction_over5000_title2), underline = false) {
                        selfHelpReturnAction(Unit)
                    }
                    icon to spannableText
                } else {
                    val string = if (isOrderItemCompleted.not()) R.string.order_return_restriction_others else R.string.order_return_restriction_general
                    // Here the links come from convertToSpannableString for the
                    // returns-and-refunds policy, underlined and not bold, instead of the
                    // self-help action.
                    R.drawable.ic_bubble_info to
                        listOf(PolicyType.RETURNS_REFUNDS).convertToSpannableString(
                            raw =
                            localizedString(string),
                            isBold = false,
                            isUnderline = true
                        )
                }
            }
        }
    }
}
