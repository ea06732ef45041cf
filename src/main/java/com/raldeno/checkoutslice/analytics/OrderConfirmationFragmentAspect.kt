/*
 * Turns order-confirmation screen events into analytics, woven in as AspectJ advice. Click and
 * toggle advices send page actions right away. Creation sends an AppsFlyer purchase event. The
 * page view sends a checkout-visited event and a rebate impression. All of these share mutable
 * state: the exit interaction recorded by click advices, the rebate-click flag, and the item
 * positions gathered by bind advice are kept until the page view reads them. resetData clears all
 * three. Top-level helpers map rebate items and payment methods to fixed tracking strings.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.checkoutslice.fragments.OrderConfirmationFragment
import com.raldeno.checkoutslice.models.ShoppingRebateItem
import com.raldeno.checkoutslice.viewmodels.OrderConfirmationViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.nonNullValues
import com.raldeno.pandakit.analytics.openOrCloseVal
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.PaymentCode
import com.raldeno.appservice.payment.PaymentMethod

@Aspect
internal class OrderConfirmationFragmentAspect :
    BaseTrackingAwareAspect<OrderConfirmationTrackingData>() {

    /**
     * Holds uniqueViewId and the confirmationView fields that several advices write and onPageView
     * sends. resetData replaces it with a fresh instance.
     */
    override var trackingData: OrderConfirmationTrackingData = OrderConfirmationTrackingData()
    /**
     * Set by any rebate click and reported at page view as moduleWasInteracted.
     */
    private var rebateClicked = false
    /**
     * Each rebate item maps to its bound position. Binding the same item again overwrites its
     * position rather than adding a second entry.
     */
    private val itemPositions = linkedMapOf<ShoppingRebateItem, Int>()

    @After(JoinPointDefinition.ON_CLAIM_REWARD)
    fun trackClaimReward() {
        // The action is converted to a map through Moshi's toJsonValue. If the result is not a
        // map, the as? cast passes null on to tagOmniPageAction.
        val event = PageAction(OmniPageActions.CLAIM_REWARD.tid, trackingData.uniqueViewId)
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(event) as? Map<String, Any?>)
    }

    @After(JoinPointDefinition.ON_CLICK_LIVE_CHAT)
    fun trackLiveChatClick() {
        // Saved so the later page-view event reports it. Each click overwrites the previous value,
        // so the last exit recorded wins.
        trackingData.confirmationView.exitInteraction = "livechat"
        val event = PageAction(OmniPageActions.LIVE_CHAT.tid, trackingData.uniqueViewId)
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(event) as? Map<String, Any?>)
    }

    @After(JoinPointDefinition.ON_HOMEPAGE_CLICK)
    fun trackHomepageClick() {
        // Only records the exit; no event is sent here.
        trackingData.confirmationView.exitInteraction = "homepage"
    }

    @After(JoinPointDefinition.ON_REWARD_CLICK)
    fun onRebateClicked(joinPoint: JoinPoint, shoppingRebateItem: ShoppingRebateItem?) {
        rebateClicked = true
        (joinPoint.target as? OrderConfirmationViewModel)?.let { model ->
            shoppingRebateItem?.apply {
                trackRebateBenefit(this, model)
            }
        }
    }

    @After(JoinPointDefinition.ON_ITEM_POSITION_BIND)
    fun recordItemPositions(map: Map<ShoppingRebateItem, Int>) {
        // Merges each bind batch into the shared map that onPageView reads.
        itemPositions.putAll(map)
    }

    @Before(JoinPointDefinition.ON_ORDER_UPDATES_TOGGLE)
    fun trackOrderUpdatesToggle(isChecked: Boolean) {
        val event = PageAction(
            OmniPageActions.TOGGLE_ORDER_UPDATES_PUSH_SUBSCRIPTION.tid,
            trackingData.uniqueViewId,
            isChecked.openOrCloseVal
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(event) as? Map<String, Any?>)
    }

    @After(JoinPointDefinition.ON_COUPON_RELOAD)
    fun trackCouponLoad() {
        val event = PageAction(OmniPageActions.COUPON_LOAD.tid, trackingData.uniqueViewId)
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(event) as? Map<String, Any?>)
    }

    @After(JoinPointDefinition.ON_ORDER_CONFIRMATION_CREATED)
    fun onCreate(joinPoint: JoinPoint) {
        // bindWithFragment runs before any fragment state is read. Nothing is sent when the view
        // model has no checkoutOrder.
        bindWithFragment(joinPoint)
        (joinPoint.target as? OrderConfirmationFragment)?.let {
            it.viewModel.checkoutOrder?.let { checkoutOrder ->
                with(checkoutOrder) {
                    trackingData.appsFlyer.orderId = checkoutId
                    trackingData.appsFlyer.orderTotal = grandTotal
                    trackingData.appsFlyer.currencyCode = currency
                    // productIds, prices and quantity are parallel comma-joined lists in item
                    // order. For example, two items priced 10.0 and with no price give prices
                    // "10.0,0.0", because a missing price counts as 0.0. A null item list leaves
                    // all three null.
                    trackingData.appsFlyer.productIds = items?.map { it.productId }?.joinToString(",")
                    trackingData.appsFlyer.prices =
                        items?.map { (it.price?.priceInclTaxes ?: 0.0).toString() }?.joinToString(",")
                    trackingData.appsFlyer.quantity =
                        items?.map { it.quantity.toString() }?.joinToString(",")
                    // Null-valued fields are dropped before the event goes to the AppsFlyer
                    // supplier alone.
                    AnalyticsSdk.trackEvent(
                        "af_purchase",
                        (moshi.adapter(OrderConfirmationTrackingData.AppsFlyer::class.java)
                            .toJsonValue(
                                trackingData.appsFlyer
                            ) as? Map<String, Any?>).nonNullValues(),
                        setOf(Supplier.APPSFLYER)
                    )
                }
            }
        }
    }

    /**
     * Fills confirmationView from the checkout order, sends it as the checkout-visited event, then
     * sends a rebate impression if any positions were bound.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? OrderConfirmationFragment)?.let {
            it.viewModel.checkoutOrder?.let { checkoutOrder ->

                trackingData.confirmationView.apply {
                    // Each item becomes its own JSON object, and the objects are joined with
                    // commas without enclosing brackets, e.g.
                    // {"productId":…,"designerName":…},{…}.
                    lineItems =
                        checkoutOrder.items?.mapNotNull { item ->
                            moshi.adapter(Map::class.java).toJson(
                                mapOf(
                                    "productId" to item.productId,
                                    "designerName" to item.brandName
                                )
                            )
                        }?.joinToString(",")
                    // Keeps an exit interaction already set by a click advice or
                    // trackRebateBenefit. ExitInteraction.exitInteraction(it) is only the fallback
                    // when none was set.
                    exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(it)
                    orderId = checkoutOrder.checkoutId.toInt()
                    orderValue =
                        checkoutOrder.grandTotal.toBigDecimal().setScale(2, RoundingMode.HALF_UP)
                            .let {
                                DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(it).toDoubleOrNull()
                            }
                    orderVAT =
                        checkoutOrder.totalTaxes.toBigDecimal().setScale(2, RoundingMode.HALF_UP)
                            .let {
                                DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(it).toDoubleOrNull()
                            }
                    // Absent currency and promo code are reported as "n/a" rather than dropped.
                    orderCurrency = checkoutOrder.currency ?: "n/a"
                    orderCode = checkoutOrder.orderId
                    productCount = checkoutOrder.totalQuantity
                    promoCode = checkoutOrder.promocode ?: "n/a"
                    // An item is on sale when its first known discount is positive
                    saleProductCount = checkoutOrder.items?.count { item ->
                        item.price?.let { price ->
                            price.discountExclTaxes?.let { it > 0.0 } ?: price.discountInclTaxes?.let { it > 0.0 }
                        } ?: false
                    }
                    // Same two-place rounding as orderValue, applied to the shipping fee.
                    shippingTotalValue = checkoutOrder.totalShippingFee.toBigDecimal()
                        .setScale(2, RoundingMode.HALF_UP)
                        .let {
                            DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(it).toDoubleOrNull()
                        }
                }
                // Serialized with the OmniCheckoutSummaryView adapter, stripped of null values,
                // and sent only to Omni tracking.
                AnalyticsSdk.trackEvent(
                    OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value,
                    (moshi.adapter(CheckoutTrackingData.OmniCheckoutSummaryView::class.java)
                        .toJsonValue(trackingData.confirmationView) as? Map<String, Any?>).nonNullValues(),
                    setOf(Supplier.OMNI_TRACKING)
                )

                // impression track begin
                if (itemPositions.isNotEmpty()) {
                    // Sorting by position keeps itemCoordinates, sourceDescription and
                    // sourceGroupDescription aligned in display order. For example, {B→2, A→0}
                    // yields A then B, with rows "1" and "3".
                    val sortedPositions = itemPositions.toList().sortedBy { (_, value) -> value }.toMap()
                        // itemCoordinates rows are bound positions plus one, in column "2".
                        // slotIndex instead numbers every item of the rebate section from 1 to n,
                        // whether or not it was bound.
                        GTVModel(
                            uniqueViewId = trackingData.uniqueViewId,
                            itemCoordinates = sortedPositions.map {
                                GTVModel.ItemCoordinate(
                                    column = "2",
                                    row = (it.value + 1).toString()
                                )
                            },
                            sourceType = "Benefits Rebate",
                            contentType = ExitInteraction.ContentType.CURATED,
                            sourceDescription = sortedPositions.keys.map { item ->
                                when (item) {
                                    is ShoppingRebateItem.CouponReward ->
                                        item.reward.title ?: ""
                                    is ShoppingRebateItem.Common ->
                                        item.title ?: ""
                                }
                            },
                            sourceGroupDescription = sortedPositions.keys.map { item ->
                                item.getSourceGroupDes()
                            },
                            moduleWasInteracted = rebateClicked,
                            slotIndex = (it.viewModel.findShoppingRebateWithIndex()?.second?.items)?.mapIndexed { index, _ ->
                                GTVModel.ItemCoordinate(
                                    column = "2",
                                    row = (index + 1).toString()
                                )
                            }
                        ).trackImpression()
                }
                // impression track end
            }
        }
    }

    /**
     * Builds the clicked rebate's exit-interaction description and stores it for the next page
     * view.
     */
    private fun trackRebateBenefit(
        shoppingRebateItem: ShoppingRebateItem,
        vm: OrderConfirmationViewModel
    ) {
        // The row is the item's index in the rebate section plus one: the third item gives
        // "[2,3]". With no section, the row is "[2,1]". An item missing from the list makes
        // indexOf return -1, giving "[2,0]".
        val contentPosition =
            "[2,${1 + (vm.findShoppingRebateWithIndex()?.second?.items?.indexOf(
                shoppingRebateItem
            ) ?: 0)}]"
        val contentType = ExitInteraction.ContentType.CURATED.value
        val contentTitle = shoppingRebateItem.contentTitle
        val contentId = shoppingRebateItem.getSourceId()
        val targetType = ExitInteraction.TargetType.CONTENT.value
        val interactionType = ExitInteraction.InteractionType.CELL.lowerCaseName
        val exitInteractionFields = ExitInteraction.Fields(
            itemIndex = contentPosition,
            moduleType = "Benefits Rebate",
            contentType = contentType,
            sourceType = contentTitle,
            sourceId = contentId,
            targetType = targetType,
            interactionType = interactionType
        )
        // Stored as text, this overrides any earlier "livechat" or "homepage" exit.
        trackingData.confirmationView.exitInteraction = exitInteractionFields.toString()
    }

    /**
     * Clears all per-page state together, so positions and the click flag do not leak into the
     * next page's impression.
     */
    override fun resetData() {
        trackingData = OrderConfirmationTrackingData()
        rebateClicked = false
        itemPositions.clear()
    }

    companion object {
        /**
         * Captures a construction failure instead of letting the class initializer fail.
         */
        private var initFailureCause: Throwable? = null
        private var perSingletonInstance: OrderConfirmationFragmentAspect? = null

        // Single aspect instance handed out to the woven join points
        init {
            // Creates the one instance that aspectOf returns for every join point.
            try {
                perSingletonInstance = OrderConfirmationFragmentAspect()
            } catch (e: Throwable) {
                initFailureCause = e
            }
        }

        @JvmStatic
        fun aspectOf(): OrderConfirmationFragmentAspect {
            // Throws NoAspectBoundException carrying the stored cause when construction failed.
            return perSingletonInstance ?: throw NoAspectBoundException(
                "com.raldeno.checkoutslice.analytics.OrderConfirmationFragmentAspect",
                initFailureCause
            )
        }

        @JvmStatic
        fun hasAspect(): Boolean {
            // False only when construction in init threw.
            return perSingletonInstance != null
        }
    }
}

/**
 * Null titles become empty strings, the same mapping the impression uses for sourceDescription.
 */
val ShoppingRebateItem.contentTitle: String
    get() = when (this) {
        is ShoppingRebateItem.CouponReward -> reward.title ?: ""
        is ShoppingRebateItem.Common -> title ?: ""
    }

/**
 * Flags are checked in order and the first true one wins, so an item that is both access and task
 * maps to ACCESS_DASHBOARD. Coupon rewards and unflagged Common items map to OTHERS.
 */
internal fun ShoppingRebateItem.getSourceGroupDes(): GTVModel.SourceGroupDescription {
    return when (this) {
        is ShoppingRebateItem.CouponReward -> GTVModel.SourceGroupDescription.OTHERS
        is ShoppingRebateItem.Common -> when {
            isAccess -> GTVModel.SourceGroupDescription.ACCESS_DASHBOARD
            isTask -> GTVModel.SourceGroupDescription.TASK_CENTER_MAIN
            isReferral -> GTVModel.SourceGroupDescription.REFERRAL_DASHBOARD
            isCustom -> GTVModel.SourceGroupDescription.GIFT_WITH_PURCHASE
            else -> GTVModel.SourceGroupDescription.OTHERS
        }
    }
}

/**
 * Follows the same flag order as getSourceGroupDes. An unflagged Common item yields null, which
 * the elvis turns into "".
 */
internal fun ShoppingRebateItem.getSourceId(): String {
    return when (this) {
        is ShoppingRebateItem.CouponReward -> "Coupon Reward"
        is ShoppingRebateItem.Common -> when {
            isAccess -> "Access"
            isTask -> "Task Center"
            isReferral -> "Referral"
            isCustom -> "Custom"
            else -> null
        }
    } ?: ""
}

/**
 * Page views collapse every card brand into "Credit Card"; other payment methods reuse
 * trackingValue.
 */
val PaymentMethod.pageViewTrackingValue: String?
    get() = if (type == PaymentMethod.Type.CREDIT_CARD) "Credit Card" else trackingValue

/**
 * Card payments map by detected card type; other payments map by payment code. An unmatched type
 * or code yields null.
 */
val PaymentMethod.trackingValue: String?
    get() = if (type == PaymentMethod.Type.CREDIT_CARD) {
        when (toCreditCardType()) {
            CreditCard.Type.VISA_ELECTRON -> "VisaElectron"
            CreditCard.Type.VISA_DEBIT -> "VisaDebit"
            // Some brands report the method's own code in upper case, e.g. "visa" becomes "VISA",
            // and null when code is null.
            CreditCard.Type.VISA -> code?.uppercase()
            CreditCard.Type.MASTER_CARD -> "MasterCard"
            CreditCard.Type.MAESTRO -> code?.uppercase()
            CreditCard.Type.AMERICAN_EXPRESS -> "AmericanExpress"
            CreditCard.Type.ELO -> code?.uppercase()
            CreditCard.Type.DISCOVER -> code?.uppercase()
            CreditCard.Type.DINERS_CLUB -> "DinersClub"
            CreditCard.Type.JCB -> code?.uppercase()
            CreditCard.Type.SOLO -> code?.uppercase()
            CreditCard.Type.UNION_PAY -> "UnionPay"
            else -> null
        }
    } else {
        // Non-card methods are matched on paymentCode alone.
        when (paymentCode) {
            PaymentCode.BOLETO -> "boleto"
            PaymentCode.ALIPAY -> "Alipay"
            PaymentCode.ALIPAY_WAP -> "Alipay WAP"
            PaymentCode.PAYPAL_EXP -> "PayPal"
            PaymentCode.APPLE_PAY -> "Apple Pay"
            PaymentCode.WECHAT -> "WeChat"
            PaymentCode.IDEAL -> "iDeal"
            PaymentCode.UNION_PAY -> "UnionPay Quick Pass"
            PaymentCode.HUABEI_PAY -> "Huabei Pay"
            PaymentCode.JD_PAY -> "JDPay"
            else -> null
        }
    }
