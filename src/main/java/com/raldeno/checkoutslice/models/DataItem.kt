/*
 * Turns checkout data into display rows for a checkout screen. Each sealed DataItem subtype turns
 * service objects into localized strings, colors, icons and click spans: order totals, merchant
 * shipping, delivery bundles, credit, address, products, payment and personal ID. Most getters
 * recompute on every read from the mutable constructor fields. Some values are fixed once at
 * construction, so later changes to those fields do not refresh them: colors, hints, flags and
 * every ProductUiState field. Payment.statusText can also write color, so read color after
 * statusText. Product wraps one CheckoutOrder.Item and builds its ProductUiState eagerly.
 */
package com.raldeno.checkoutslice.models

import android.graphics.drawable.Drawable
import android.text.SpannableString
import androidx.annotation.ColorInt
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.common.jurisdiction as currentJurisdiction
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.payment.Installment
import com.raldeno.appservice.payment.PaymentMethod
import com.raldeno.appservice.pid.Pid
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.fragments.FCTipsFragmentArgs
import com.raldeno.checkoutslice.utils.assetInfo
import com.raldeno.checkoutslice.utils.maxEsitmatedDeliveryDay
import com.raldeno.checkoutslice.utils.minEsitmatedDeliveryDay
import com.raldeno.checkoutslice.utils.shortMaskedCardNumber
import com.raldeno.pandakit.navigations.PIDType
import com.raldeno.pandakit.uimodel.passImageVerification
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.openPolicy
import com.raldeno.pandakit.utils.CountryFlagUtil
import com.raldeno.pandakit.utils.TaxType
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.contactInfo
import com.raldeno.pandakit.utils.detail
import com.raldeno.pandakit.utils.roundUpDaysSinceNow
import com.raldeno.pandakit.utils.taxType
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.pandakit.utils.wrapped
import com.raldeno.pandakit.R as PandakitR
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.joda.time.DateTime

sealed class DataItem {

    /**
     * Row for the promo code section; checkoutOrder may be null, in which case totals count as 0.0
     * and no code is shown.
     */
    data class Promotion(
        val checkoutOrder: CheckoutOrder?,
        var promoCount: Int,
        var accessPromos: List<String>?,
        private val hasAutoAppliedPromos: Boolean
    ) : DataItem() {

        val summary: String
            get() {
                // With no positive discount the row shows the empty-state prompt instead of an
                // amount.
                if (!hasDiscount) {
                    return localizedString(R.string.checkout_promo_code_empty)
                }

                // Builds e.g. totalDiscount 12.5 with promocode "save10" and no auto-applied
                // promos into "-" plus the formatted 12.5, then " | SAVE10"; uppercasing uses
                // Locale.ROOT so the code reads the same in every locale.
                val sum = StringBuilder("-${(checkoutOrder?.totalDiscount ?: 0.0).toPriceString()}")
                    .let {
                        // auto-applied promos don't show the promo code
                        if (hasAutoAppliedPromos) return@let it

                        val promoCode = checkoutOrder?.promocode
                        return@let if (promoCode.isNullOrBlank()) {
                            it
                        } else {
                            it.append(" | ${promoCode.uppercase(Locale.ROOT)}")
                        }
                    }
                return sum.toString()
            }

        val promoText: String
            get() = if (checkoutOrder?.promocode.isNullOrBlank() && promoCount > 0) {
                if (hasAccessPromos()) {
                    localizedString(R.string.checkout_checkout_coupon_access_reminder)
                } else {
                    localizedString(R.string.checkout_promo_code_subtitle, promoCount)
                }
            } else {
                ""
            }

        val hasDiscount: Boolean
            get() = (checkoutOrder?.totalDiscount ?: 0.0) > 0.0

        @ColorInt
        fun getColor(): Int {
            return colorInt(if (hasDiscount) R.color.text1 else R.color.text2)
        }

        fun hasAccessPromos(): Boolean {
            return !accessPromos.isNullOrEmpty()
        }

        fun isAccessPromoApplied(): Boolean {
            // Compares ignoring case; a null promocode never matches, so the result is false until
            // a code is entered.
            return accessPromos?.any { it.equals(checkoutOrder?.promocode, true) } ?: false
        }
    }

    /**
     * Shipping row for one merchant, joining origin country, estimated delivery and the concierge
     * hint.
     */
    data class ShippingOpt(
        val merchant: Merchant,
        val shippingOptions: List<ShippingOption>,
        val fulfillmentDate: DateTime? = null, // ocp support fulfillment date for ocp order
        val hasFCItem: Boolean = false // fashion concierge items hide the delivery info
    ) : DataItem() {

        val flag: Drawable?
            get() = merchant.address?.country?.id?.toIntOrNull()?.let { CountryFlagUtil.getFlagDrawable(it) }

        val countryCode: Int
            get() = merchant.address?.country?.id?.toIntOrNull() ?: 0

        val countryName: String?
            get() = merchant.address?.country?.name?.let {
                localizedString(R.string.checkout_item_module_shipping_from_country, it)
            }

        // VIP app exclusive hint for fashion concierge items
        private val fcHint: String? = if (hasFCItem) {
            // Computed once at construction, so it reflects hasFCItem as passed in.
            localizedString(R.string.checkout_item_module_shipping_vip_app_exclusive_hint)
        } else {
            null
        }

        fun getJoinedText(): String {
            // Null parts are dropped and the rest joined with the default ", " separator, e.g.
            // "Ships from X, 3–5 days".
            return listOfNotNull(countryName, deliveryText, fcHint).joinToString()
        }

        /**
         * True only when more than one option lists this merchant's id.
         */
        fun hasMultipleOptions(): Boolean = shippingOptions.count { merchant.id in it.merchants } > 1

        val merchantId: String
            get() = merchant.id!!

        val deliveryText: String?
            get() {
                // Concierge items show no delivery estimate at all, not even a fulfillment date.
                if (hasFCItem) {
                    return null
                }

                // A preorder fulfillment date wins over the estimate; if that format lookup yields
                // null, the code falls through to the estimated window.
                if (fulfillmentDate != null) {
                    localizedString(
                        R.string.checkout_preorder_ocp_fulfillment_date,
                        fulfillmentDate.toString(DatePattern.NATURAL_DATE.pattern)
                    )?.let { return it }
                }

                val service = matchedOption?.service
                val min = service?.minEsitmatedDeliveryDay
                val max = service?.maxEsitmatedDeliveryDay
                if (min == null || max == null) {
                    return null
                } else {
                    val edddMax = max.toInt()
                    val eddMin = min.toInt()
                    // Equal bounds, e.g. min 4 and max 4, use the single-day bold string;
                    // otherwise both bounds go into the range string.
                    return if (eddMin == edddMax) {
                        localizedString(
                            R.string.checkout_shipping_method_page_edd_same_day_bold,
                            eddMin
                        )
                    } else {
                        localizedString(
                            R.string.checkout_shipping_method_page_edd,
                            eddMin,
                            edddMax
                        )
                    }
                }
            }

        val matchedOption: ShippingOption?
            get() {
                val serviceId = merchant.shipping?.service?.serviceId
                // Picks the first option serving this merchant whose service id equals the
                // merchant's selected one; with no selection the id is null, so only options whose
                // service id is also null can match.
                return shippingOptions.firstOrNull {
                    it.merchants.contains(merchant.id) && it.service?.serviceId == serviceId
                }
            }
    }

    /**
     * Holds a mutable UI model so the row can be updated in place.
     */
    data class DeliveryBundleOption(var uiModel: DeliveryBundleUiModel) : DataItem()

    /**
     * Store credit row; the amounts are shown rounded down so a displayed figure never exceeds the
     * real one.
     */
    data class Credit(
        val totalAmount: Double,
        var usedAmount: Double,
        var notApplicableTip: AnnotatedString?
    ) : DataItem() {

        /**
         * Captured from the current jurisdiction once, at construction.
         */
        val jurisdiction: Boolean = currentJurisdiction.isDomestic

        val totalLabel: AnnotatedString
            get() {
                val amountStr = totalAmount.toPriceString(roundingMode = RoundingMode.FLOOR)
                val text = localizedString(R.string.checkout_checkout_credit_total, amountStr)
                // Styles only the amount inside the sentence with text2.
                return text.annotatedString(amountStr, text2)
            }

        val usedAmountText: AnnotatedString
            get() {
                val amountStr = usedAmount.toPriceString(roundingMode = RoundingMode.FLOOR)
                return "-$amountStr".annotatedString(amountStr)
            }

        /**
         * A not-applicable message, when set, replaces the used-amount text.
         */
        val tip: AnnotatedString
            get() = notApplicableTip ?: usedAmountText
    }

    object Reminder : DataItem() {

        /**
         * Fills the four wrapped link labels into the law notice template in the order terms,
         * privacy, sensitive information, returns.
         */
        val lawNotice: String
            get() = localizedString(
                R.string.checkout_checkout_ecommerce_law_notification,
                termsLink,
                privacyLink,
                sensitiveLink,
                returnsLink
            )

        /**
         * Listed in the same position order as the four link arguments of lawNotice.
         */
        val policyTypes: List<PolicyType>
            get() = listOf(
                PolicyType.TERMS_AND_CONDITIONS,
                PolicyType.PRIVACY,
                PolicyType.USER_INFO,
                PolicyType.RETURNS_REFUNDS
            )

        private val termsLink: String
            get() = localizedString(R.string.pandakit_terms_and_conditions).wrapped(true)

        private val privacyLink: String
            get() = localizedString(R.string.pandakit_privacy_policy).wrapped(true)

        private val sensitiveLink: String
            get() = localizedString(R.string.pandakit_sensitive_information).wrapped(true)

        private val returnsLink: String
            get() = localizedString(R.string.pandakit_returns_policy_label).wrapped(true)
    }

    /**
     * Notice card whose icon, title, content and optional clickable detail depend on type; isFirst
     * only changes the top spacing.
     */
    data class CheckoutReminder(val type: Type, private val isFirst: Boolean) : DataItem() {

        /**
         * The first card gets spacing_M, each later card spacing_S_PLUS.
         */
        val dimen: Int = dimen(if (isFirst) R.dimen.spacing_M else R.dimen.spacing_S_PLUS)

        val icon: Drawable?
        val title: String
        val content: String
        val detail: CharSequence?

        init {
            // The when covers every Type, and each branch assigns all four vals, so each one is
            // set exactly once whichever type is passed.
            when (type) {
                // custom icon and title text for environmental package message
                Type.PACKAGE -> {
                    icon = drawable(R.drawable.ic_environmental_protection)
                    title =
                        localizedString(R.string.checkout_checkout_environmental_protection_title)
                    content = localizedString(R.string.checkout_checkout_environmental_protection_content)
                    detail = null
                }
                // custom icon for non returnable item
                Type.RETURN -> {
                    icon = drawable(R.drawable.ic_warning)
                    title = localizedString(R.string.checkout_checkout_non_return_title)
                    content = localizedString(R.string.checkout_checkout_non_return_content)
                    detail = localizedString(R.string.checkout_checkout_non_return_detail).let {
                        SpannableString(it).apply {
                            // The whole detail text becomes one click span that opens the returns
                            // and refunds policy.
                            setClickSpan(it, false) {
                                Navigator.current.openPolicy(PolicyType.RETURNS_REFUNDS)
                            }
                        }
                    }
                }
                Type.FASHION_CONCIERGE -> {
                    icon = drawable(R.drawable.ic_clock)
                    title =
                        localizedString(R.string.checkout_checkout_fc_notice_module_title)
                    content = localizedString(R.string.checkout_checkout_fc_notice_module_shorttext)
                    // The concierge card reuses the non-return detail string as its link text, but
                    // its click goes to the tips page through learnMore.
                    detail = localizedString(R.string.checkout_checkout_non_return_detail).let {
                        SpannableString(it).apply {
                            setClickSpan(it, false) {
                                // Read only on tap, after construction ends, so the lazy delegate
                                // declared below the init block is already in place.
                                learnMore(Unit)
                            }
                        }
                    }
                }
            }
        }

        // throttled navigation to the fashion concierge tips page
        val learnMore: (Unit) -> Unit by lazy {
            // Lazy, so one throttle and its main-dispatcher scope are made on first tap and shared
            // by every later tap of this card.
            throttle(
                coroutineScope = CoroutineScope(Dispatchers.Main),
                intervalMillis = 300L
            ) {
                // Passes the concierge title and long text to the tips page as fragment arguments.
                Navigator.current.navigate(
                    R.id.FCTipsFragment,
                    args = FCTipsFragmentArgs(
                        localizedString(R.string.checkout_checkout_fc_notice_module_title),
                        localizedString(R.string.checkout_checkout_fc_notice_module_longtext)
                    ).toBundle()
                )
            }
        }

        enum class Type {
            PACKAGE,
            RETURN,
            FASHION_CONCIERGE
        }
    }

    /**
     * Delivery row for a single item, built from its bundle's delivery option instead of the
     * merchant's shipping service.
     */
    data class ItemDelivery(
        val itemId: String,
        val merchant: Merchant,
        val itemsDeliveryOption: DeliveryBundle.ItemsDeliveryOption?,
        val fulfillmentDate: DateTime? = null, // ocp support fulfillment date for ocp order
        val isFCItem: Boolean = false // whether this item is a fashion concierge item
    ) : DataItem() {

        /**
         * Keyed as "merchantId-itemId"; a missing merchant id gives "-itemId".
         */
        val merchantItemKey: String = "${merchant.id ?: ""}-$itemId"

        fun getDeliveryLabel(): CharSequence {
            // Joins origin, estimate and VIP hint, then bolds the bundle's bold date inside the
            // joined text.
            return listOfNotNull(
                fromCountry,
                deliveryText,
                vipHint
            ).joinToString().boldDateTitle(itemsDeliveryOption.deliveryBoldDate)
        }

        val countryCode: Int = merchant.address?.country?.id?.toIntOrNull() ?: 0

        val flag: Drawable? = CountryFlagUtil.getFlagDrawable(countryCode)

        private val fromCountry: String? = merchant.address?.country?.name?.let {
            localizedString(R.string.checkout_item_module_shipping_from_country, it)
        }

        // VIP app exclusive hint for fashion concierge items
        private val vipHint = if (isFCItem) {
            localizedString(R.string.checkout_item_module_shipping_vip_app_exclusive_hint)
        } else {
            null
        }

        private val deliveryText: String?
            get() {
                // Concierge items carry the VIP hint instead of any estimate.
                if (isFCItem) {
                    return null
                }

                // A fulfillment date replaces the window; a null format result falls through to
                // the window.
                if (fulfillmentDate != null) {
                    localizedString(
                        R.string.checkout_preorder_ocp_fulfillment_date,
                        fulfillmentDate.toString(DatePattern.NATURAL_DATE.pattern)
                    )?.let { return it }
                }

                val eddMin = itemsDeliveryOption?.deliveryWindow?.min
                val eddMax = itemsDeliveryOption?.deliveryWindow?.max
                if (eddMin == null || eddMax == null) {
                    return null
                } else {
                    // Both bounds become whole days from now, rounded up, e.g. bounds 2.3 and 5.1
                    // days ahead give 3 and 6.
                    val edddMax = eddMax.roundUpDaysSinceNow
                    val eddMin = eddMin.roundUpDaysSinceNow

                    // Equal day counts use the same-day string; a minimum above the maximum yields
                    // no text at all.
                    return if (eddMin == edddMax) {
                        localizedString(
                            R.string.checkout_shipping_method_page_edd_same_day,
                            eddMin
                        )
                    } else {
                        if (eddMin >= edddMax) null else localizedString(
                            R.string.checkout_shipping_method_page_edd,
                            eddMin,
                            edddMax
                        )
                    }
                }
            }
    }

    /**
     * Address row; address is mutable and the text getters follow it.
     */
    data class ShippingAddress(var address: Address?) : DataItem() {

        /**
         * Falls back to a title prompt when no address is set.
         */
        val contactText: String
            get() = address?.contactInfo ?: localizedString(R.string.checkout_address_title)

        val detailText: String
            get() = address?.detail ?: localizedString(R.string.checkout_address_title_empty)

        /**
         * Set once from the address given at construction; assigning a new address does not
         * recolor it.
         */
        @ColorInt
        var color: Int = colorInt(if (address?.detail.isNullOrBlank()) R.color.text2 else R.color.text1)

        /**
         * Null when there is no address; otherwise checks the three address lines joined without
         * separators against the CHINESE pattern.
         */
        private val isChineseAddress
            get() = address?.run {
                RegexUtil.matchesType(
                    listOf(addressLine1, addressLine2, addressLine3).joinToString(""),
                    RegexUtil.Type.CHINESE
                )
            }

        val isNonJurisdictionChinese: Boolean
            get() = currentJurisdiction.isDomestic && isChineseAddress == false
    }

    data class Product(val item: CheckoutOrder.Item) : DataItem() {
        val uiState = ProductUiState(item)
    }

    /**
     * Display state for one order item, every field computed once from the item at construction.
     */
    data class ProductUiState(val item: CheckoutOrder.Item) {
        val thumbnail = item.productId

        fun getMaxPrice(): Double {
            // Under DAP tax the excl-tax discount is read; otherwise the markdown price; missing
            // values count as 0.0.
            return if (isDapTax) {
                item.price?.discountExclTaxes
            } else {
                item.mkdPrice
            } ?: 0.0
        }

        fun getPrice(): Double {
            // DAP tax shows prices excluding taxes, other tax types including them.
            return if (isDapTax) {
                item.price?.priceExclTaxes
            } else {
                item.price?.priceInclTaxes
            } ?: 0.0
        }

        val isSaleItem = item.isPreOrder

        /**
         * Uses the first image whose size is "300"; null when none matches.
         */
        val imageUrl = item.images?.images?.find { it.size == "300" }?.url

        val name = item.brandName ?: ""

        val quantityText = localizedString(R.string.checkout_item_module_quantity, item.quantity)

        private val sizeAttribute = item.attributes?.find {
            it.type == com.raldeno.appservice.product.Product.Variant.Attribute.Type.SIZE_DESCRIPTION
        }?.value
        /**
         * Null for one-size variants, so no scale is appended.
         */
        private val sizeValue = SizeVariant.fromAttributes(item.attributes)?.takeUnless { it.isOneSize }?.scaleDescription

        /**
         * Always joins label and scale with a space, so a missing scale leaves a trailing space.
         */
        val sizeLabel = "${localizedString(
            R.string.checkout_item_module_size,
            sizeAttribute ?: ""
        )} ${sizeValue ?: ""}"

        val brand = item.productName ?: ""
        /**
         * Must stay above price, isPriceDropped and discountedPrice: their initializers call
         * getPrice and getMaxPrice, which read this field, and a Boolean property read before its
         * initializer runs is false.
         */
        private val isDapTax = item.price?.taxType == TaxType.DAP
        val price = getPrice().toPriceString()

        /**
         * Any positive maximum price marks a drop, which also turns the price red.
         */
        val isPriceDropped = getMaxPrice() > 0.0
        val isDiscounted = item.discountPrice > 0.0
        /**
         * E.g. price 100.0 and discountPrice 20.0 format 80.0.
         */
        val discountedPrice = (getPrice() - item.discountPrice).toPriceString()
        val priceColor = if (isPriceDropped) {
            textRed
        } else {
            text1
        }
        val originalPrice = item.originPrice.toPriceString()
        val isEligible = isPriceDropped || isDiscounted
        /**
         * Only an explicit false return availability shows the final sale text; null shows
         * nothing.
         */
        val finalSaleText = if (item.returnRestriction?.isReturnAvailable == false) {
            localizedString(PandakitR.string.pandakit_final_sale_nonretunable)
        } else {
            null
        }
        /**
         * One-size variants get a fixed label; with no size variant at all an error is logged and
         * the description is empty.
         */
        val sizeDescription = SizeVariant.fromAttributes(item.attributes)?.let {
            if (it.isOneSize) {
                localizedString(R.string.checkout_order_confirm_one_size)
            } else {
                localizedString(R.string.checkout_item_module_size, it.description)
            }
        }
            ?: kotlin.run {
                Logger.error("Product size description is required", CommonException.InternalInconsistency(item.productId))
                ""
            }
    }

    /**
     * Payment row; all fields are mutable and statusText recomputes from them on each read.
     */
    data class Payment(
        var paymentMethod: PaymentMethod?,
        var paymentCard: PaymentCard?,
        var promotionTitle: String?,
        var installment: Installment?
    ) : DataItem() {

        /**
         * Initial color from whether a method was set at construction; statusText may later turn
         * it red.
         */
        @ColorInt
        var color: Int = if (paymentMethod == null) colorInt(R.color.text2) else colorInt(R.color.text1)

        val statusText: String
            get() {
                val result = paymentMethod?.let {
                    // For a credit card whose cardholder name is missing, isComplete is true and
                    // the row asks for the security code in red; otherwise it shows the card
                    // title, or the method description, followed by the masked number.
                    if (it.isCreditCard) {
                        if (isComplete) {
                            color = colorInt(R.color.text_red)
                            return@let localizedString(R.string.checkout_insertSecurityCode)
                        } else {
                            return@let "${it.assetInfo.title ?: it.description} ($maskedCardNumber)".trim()
                        }
                    } else {
                        // Non-card methods show installment text when an installment is present,
                        // else the method's asset title.
                        return@let installment?.let { ins ->
                            val text = if (ins.amountInclServiceFee >= 0) {
                                // Non-negative amounts show count, amount rounded down and a fee
                                // suffix.
                                localizedString(
                                    R.string.checkout_payment_method_huabei,
                                    ins.number,
                                    ins.amountInclServiceFee.toPriceString(roundingMode = RoundingMode.FLOOR),
                                    localizedString(
                                        if (ins.rate.toBigDecimal().compareTo(BigDecimal.ZERO) != 0 && ins.serviceFee.toBigDecimal().compareTo(BigDecimal.ZERO) != 0) {
                                            // compareTo ignores decimal scale, so 0.0 and 0.00
                                            // both count as zero; the with-fee suffix needs both
                                            // rate and fee nonzero, e.g. rate 0 with fee 5 still
                                            // gives the without-fee text.
                                            R.string.checkout_payment_method_huabei_with_service_fee
                                        } else {
                                            R.string.checkout_payment_method_huabei_without_service_fee
                                        }
                                    )
                                )
                            } else {
                                // A negative amount shows only the number of installments.
                                localizedString(R.string.checkout_payment_method_huabei_installment, ins.number)
                            }
                            return@let text ?: it.assetInfo.title
                        } ?: it.assetInfo.title
                    }
                }
                // Any null result, including no method at all, shows the blank status prompt.
                return result ?: localizedString(R.string.checkout_payment_blank_status)
            }

        val iconRes: Int?
            get() = paymentMethod?.assetInfo?.logo

        val hasIcon: Boolean
            get() = iconRes != null

        /**
         * True only for a credit card whose card reports a missing cardholder name; false with no
         * card.
         */
        val isComplete: Boolean
            get() = paymentMethod?.isCreditCard == true && paymentCard?.isCardholderNameMissing() == true

        val maskedCardNumber: String?
            get() = paymentCard?.creditCard?.shortMaskedCardNumber
    }

    /**
     * Personal ID row; type ID shows the masked name and number, any other type a fixed passport
     * label.
     */
    data class PidItem(var pid: Pid?, var pidType: PIDType = PIDType.ID) : DataItem() {
        val title: String
            get() = localizedString(R.string.checkout_personal_id_title)

        val displayName: String?
            get() = if (pidType == PIDType.ID) {
                // Null when no pid is set; a missing name or number becomes empty, leaving the
                // space in between.
                pid?.run { "${maskedName ?: ""} ${maskedIdNumber ?: ""}" }
            } else {
                localizedString(R.string.checkout_personal_id_passport_selected)
            }

        val hasDisplayName: Boolean
            get() = displayName != null

        /**
         * Needs a display name, type ID, and an image check that is explicitly false; a null check
         * result does not require an image.
         */
        val isImageRequired: Boolean
            get() = hasDisplayName &&
                    pidType == PIDType.ID &&
                    pid.passImageVerification == false

        val hint: String
            get() = localizedString(
                when {
                    displayName == null -> R.string.checkout_personal_id_empty
                    isImageRequired -> R.string.checkout_pid_mandatory_image
                    else -> R.string.checkout_personal_id_correspondence_tips
                }
            )

        /**
         * Starts as text2 and is only changed by assignment from outside.
         */
        @ColorInt
        var color: Int = colorInt(R.color.text2)
    }
}
