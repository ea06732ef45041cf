/*
 * Uses AspectJ advice on the order detail page to send analytics. Single taps such as live chat,
 * return, merchant, preorder terms and the order updates toggle each send a page action with the
 * current uniqueViewId. onPageView builds the page view event from the order: line items, rounded
 * totals, quantity and promo code. When the locale is simplified Chinese, it also sends a count of
 * fitting feedback items. State is kept in trackingData, so an exit interaction set by an earlier
 * action is still there when the page view is sent, until resetData replaces it.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.order.CommentStatus
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.orderslice.fragments.OrderDetailFragment
import com.raldeno.orderslice.models.OrderDetailItemModel
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.openOrCloseVal
import com.raldeno.pandakit.analytics.tagOmniPageAction
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.product.Product

@Aspect
internal class OrderDetailFragmentAspect :
    BaseTrackingAwareAspect<OrderDetailTrackingData>() {
    /**
     * Shared by every advice in this aspect; resetData swaps in a fresh instance instead of
     * clearing fields.
     */
    override var trackingData = OrderDetailTrackingData()

    @After("execution(public void com.raldeno.orderslice.fragments.OrderDetailFragment.openLiveChat())")
    fun trackLiveChat() {
        // The stored value is kept by onPageView, which only falls back to ExitInteraction when it
        // is still null.
        trackingData.orderDetailOmni.exitInteraction = "livechat"
        tagOmniPageAction(moshi.adapter(PageAction::class.java)
            .toJsonValue(PageAction(OmniPageActions.LIVE_CHAT.tid, trackingData.uniqueViewId)) as? Map<String, Any>)
    }

    @After("execution(* com.raldeno.orderslice.OrderDetailActions.onReturnOrderAction(..)) && args(merchantId)")
    fun trackReturnButton(merchantId: String?) {
        trackingData.orderDetailOmni.exitInteraction = "return button"
        // This action is sent straight to AnalyticsSdk with only the omni supplier, and carries
        // the merchant id as its value.
        AnalyticsSdk.trackEvent(OmniTracking.EventName.PAGE_ACTION.value,
            moshi.adapter(PageAction::class.java)
                .toJsonValue(PageAction(485, trackingData.uniqueViewId, merchantId)) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING))
    }

    @After("execution(* com.raldeno.orderslice.OrderDetailActions.onMerchantAction(..)) && args(merchantId)")
    fun trackMerchantAction(merchantId: String?) {
        AnalyticsSdk.trackEvent(OmniTracking.EventName.PAGE_ACTION.value,
            moshi.adapter(PageAction::class.java)
                .toJsonValue(PageAction(MERCHANT_ACTION_TID, trackingData.uniqueViewId, merchantId)) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING))
    }

    @After("execution(void com.raldeno.orderslice.fragments.OrderDetailFragment.openPreorderTnc())")
    fun trackPreorderTncPopup() {
        tagOmniPageAction(moshi.adapter(PageAction::class.java)
            .toJsonValue(PageAction(OmniPageActions.SHOW_POPUP.tid, trackingData.uniqueViewId, "preordertnc_orderdetail"))
            as? Map<String, Any>)
    }

    /**
     * Runs before the page's subscription update, so isChecked is the value being requested. It is
     * tagged even if the toggle then fails.
     */
    @Before("execution(* com.raldeno.pandakit.repos.OrderUpdatesSubscriptionAdapter.updateSubscriptionOfOrderUpdates(boolean)) && this(com.raldeno.orderslice.viewmodels.OrderDetailViewModel) && args(isChecked)")
    fun trackOrderUpdatesToggle(isChecked: Boolean) {
        tagOmniPageAction(moshi.adapter(PageAction::class.java)
            .toJsonValue(PageAction(OmniPageActions.TOGGLE_ORDER_UPDATES_PUSH_SUBSCRIPTION.tid, trackingData.uniqueViewId,
                isChecked.openOrCloseVal)) as? Map<String, Any>)
    }

    /**
     * The page is bound through the base class, which is expected to call onPageView later.
     */
    @After("execution(* com.raldeno.orderslice.fragments.OrderDetailFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Any other page returns at once and nothing is tracked.
        val orderDetailPage = joinPoint.`this` as? OrderDetailFragment
        if (orderDetailPage == null) {
            return
        }

        if (LocaleUtil.isSimplifiedChinese) {
            trackingData.fittingInfoOmni.also { model ->
                model.orderCode = orderDetailPage.vm.orderId

                // Only OrderDetailItemModel rows count; other list entries are dropped before
                // counting.
                val cellModels = orderDetailPage.adapter.currentList
                        .filterIsInstance<OrderDetailItemModel>()
                        .map { it.boutiqueInfoCellModel }
                val pendingFeedback = cellModels.count { it.commentStatus == CommentStatus.WAITING_COMMENT }
                val feedbackGiven = cellModels.count { it.commentStatus == CommentStatus.COMMENTED }
                // For example, 2 items waiting for a comment and 1 commented give 3; items with
                // any other status are not counted.
                val totalEligible = pendingFeedback + feedbackGiven

                // When no item can be reviewed, no fitting feedback action is sent.
                if (totalEligible > 0) {
                    // val holds the counts as a JSON string, such as
                    // {"totalItemsEligible":3,"pendingFeedback":2,"feedbackGiven":1}, inside the
                    // action.
                    model.`val` = moshi.adapter(LoadedFittingFeedback::class.java).toJson(LoadedFittingFeedback(
                            totalItemsEligible = totalEligible,
                            pendingFeedback = pendingFeedback,
                            feedbackGiven = feedbackGiven
                    ))

                    tagOmniPageAction(moshi.adapter(FittingFeedbackLoadedAction::class.java)
                            .toJsonValue(model) as? Map<String, Any>)
                }
            }
        }

        // The Elvis keeps an exit interaction already set by live chat or return instead of
        // overwriting it.
        trackingData.orderDetailOmni.also { model ->
            model.exitInteraction = model.exitInteraction ?: ExitInteraction.exitInteraction(orderDetailPage)
            model.pageId = orderDetailPage.vm.orderId
            val order = orderDetailPage.vm.order
            model.lineItems = order?.getLineItems()
            model.orderValue = order?.grandTotal?.run {
                DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                    BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }
            model.orderVAT = order?.totalTaxes?.run {
                DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                    BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }
            model.productCount = order?.totalQuantity
            // A missing order or promo code is sent as "n/a" instead of null.
            model.promoCode = order?.promocode ?: "n/a"
            model.shippingTotalValue = order?.totalShippingFee?.run {
                DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                    BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }

            // The page view is limited to the omni supplier and goes out as a Map built from the
            // page view model.
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(OrderDetailTrackingData.OrderDetailPageView::class.java)
                    .toJsonValue(model) as? Map<String, Any>,
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        // A new object is made so that no field, such as exitInteraction, carries over to the next
        // page.
        trackingData = OrderDetailTrackingData()
    }

    /**
     * Gives one shared instance through the static aspectOf and hasAspect methods that AspectJ
     * weaving calls.
     */
    companion object {
        private const val MERCHANT_ACTION_TID = 521
        private val INSTANCE = OrderDetailFragmentAspect()
        @JvmStatic fun aspectOf(): OrderDetailFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}

/**
 * Returns null when items is null; otherwise it returns each item's JSON object joined with commas
 * and no enclosing brackets, e.g. "{...},{...}".
 */
internal fun Order.getLineItems(): String? {
    // Each item is serialized to a JSON object; the objects are joined with commas
    return this.items?.mapNotNull {
        // The country code is taken from the first merchant whose id matches the item's
        // merchantId, and is null if there is no match.
        val countryAlphaCode = merchants
            ?.firstOrNull { item -> item.id == it.merchantId }
            ?.address?.country?.alpha2Code
        // The size sent is the value of the item's SIZE_DESCRIPTION attribute, if there is one.
        val sizeUnit = it.attributes
            ?.firstOrNull { attribute -> attribute.type == Product.Variant.Attribute.Type.SIZE_DESCRIPTION }
            ?.value

        val status: MutableList<String> = mutableListOf()

        // Add a preOrder status
        if (it.isPreOrder == true) {
            status.add("PreOrder")
        }

        val priceInclTaxes = it?.price?.priceInclTaxes
        val discountInclTaxes = it?.price?.discountInclTaxes
        // The full price adds the discount back onto the price, e.g. 80 plus 20 gives 100. With no
        // price the value is null even if a discount exists.
        val value =
            priceInclTaxes?.let {
                if (discountInclTaxes != null) {
                    priceInclTaxes + discountInclTaxes
                } else {
                    priceInclTaxes
                }
            }

        val summary = ItemSummary(
            productId = it.productId,
            tagList = status,
            itemFullPrice = value?.let {
                // Rounded and formatted the same way as the order totals, so 99.999 becomes 100.0.
                BigDecimal(value.toString())
                    .setScale(2, RoundingMode.HALF_UP)
                    ?.let { roundedValue ->
                        DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedValue)
                    }?.toDoubleOrNull()
            },
            itemSalePrice = priceInclTaxes?.let {
                BigDecimal(priceInclTaxes.toString())
                    .setScale(2, RoundingMode.HALF_UP)?.let { roundedValue ->
                        DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedValue)
                    }?.toDoubleOrNull()
            },
            designerName = it?.brandName,
            sizeId = sizeUnit,
            itemQuantity = it?.quantity,
            shippingFromCountry = countryAlphaCode
        )
        // toJson returns a string, so mapNotNull keeps every item.
        moshi.adapter(ItemSummary::class.java).toJson(summary)
    }?.joinToString(",")
}
