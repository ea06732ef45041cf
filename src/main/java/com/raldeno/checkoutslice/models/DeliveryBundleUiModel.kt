/*
 * Builds the display model for one delivery bundle in one of two layouts: the checkout item row or
 * the bundle selection list, chosen by Source. from() first resolves a display name, then fills
 * the title, the tip and price texts, the indicator icon and the subtitle in a different way for
 * each layout. Last, it sets a VIP express flag from the signed-in user's tier in accountRepo, the
 * order price against the jurisdiction's platinum threshold, and whether the bundle's final price
 * is zero. In the checkout row that flag becomes a leading tag, and in the selection list a
 * trailing one.
 */
package com.raldeno.checkoutslice.models

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.localizedAnnotatedString
import com.raldeno.pandakit.utils.toPriceString
import java.math.BigDecimal

/**
 * UI model to display a [DeliveryBundle] entry.
 */
data class DeliveryBundleUiModel(
    val title: TextItem,
    val tipAndPrices: List<TextItem>,
    val indicatorRes: Int?,
    val subtitle: TextItem?,
    val hasTrailingVIPTag: Boolean,
    val hasLeadingVIPTag: Boolean,
    val showBottomDivider: Boolean,
    val bundleId: String?,
    val bundleName: String?,
    val isVIPExpress: Boolean,
) {
    /**
     * Selects which of the two layouts from() builds.
     */
    enum class Source {
        CHECKOUT_ITEM,
        DELIVERY_BUNDLE_SELECTION
    }

    companion object {
        fun from(
            bundle: DeliveryBundle,
            orderPrice: Double,
            source: Source = Source.CHECKOUT_ITEM,
            hasExpress: Boolean = false,
            selectedBundleId: String? = null,
            showDivider: Boolean = true,
            isMultiDeliveryMethod: Boolean = true,
        ): DeliveryBundleUiModel {

            val isFromCheckoutItem = (source == Source.CHECKOUT_ITEM)

            // The name falls back in order: alias, localized name of the matched service, raw
            // bundle name, empty string. For example, a bundle named "Express" with no alias shows
            // the localized express name.
            val deliveryService = DeliveryService.findByLabel(bundle.name)
            val name = bundle.aliasName
                ?: deliveryService?.localizedName
                ?: bundle.name
                ?: ""

            // Only the exact labels "Standard Delivery" and "Express" set these flags, since
            // findByLabel matches case-sensitively.
            val isStdDeliveryUpdgradeVisible = deliveryService === DeliveryService.STANDARD_DELIVERY
            val isExpressDeliveryUpdgradeVisible = deliveryService === DeliveryService.EXPRESS

            // The checkout row shows a fixed localized heading, while the selection list shows the
            // bundle's own name.
            val titleAndFee =
                if (isFromCheckoutItem) localizedAnnotatedString(R.string.checkout_checkout_delivey_method_title)
                else AnnotatedString(name)

            val deliveryMethodContentDescription =
                if (isFromCheckoutItem) CheckoutContentDescription.TV_DELIVERY_TITLE.value
                else CheckoutContentDescription.TV_DELIVERY_METHOD.value

            val tipAndPrices = mutableListOf<TextItem>()

            // The gold upgrade tip appears only in the checkout row, when the current bundle is
            // standard delivery and an express option exists.
            if (isFromCheckoutItem && isStdDeliveryUpdgradeVisible && hasExpress) {
                val upgrade = TextItem(
                    value = localizedAnnotatedString(R.string.checkout_checkout_delivey_method_upgrade),
                    style = textStyle.S,
                    color = textGold,
                )
                upgrade.contentDescription = CheckoutContentDescription.TV_DELIVERY_TIP.value
                tipAndPrices.add(upgrade)
            }

            val indicatorRes: Int?
            val subtitle: TextItem?

            if (isFromCheckoutItem) {

                // With no final price, caption stays null, so the checkout row gets no subtitle.
                val deliveryFinalPrice = bundle.finalPrice?.toPriceString()

                // The chevron is shown only when there are several methods to choose from;
                // otherwise there is no indicator.
                indicatorRes = if (isMultiDeliveryMethod) R.drawable.ic_chevron_right_small else null

                // The fee part of the subheading is highlighted
                val caption = deliveryFinalPrice?.let {
                    // Gives "name | fee text", and annotatedString is passed the price string to
                    // highlight.
                    val subheading =
                        "$name | ${
                            localizedString(
                                R.string.checkout_item_module_shipping_shipping_fee,
                                it
                            )
                        }"
                    subheading.annotatedString(it)
                }

                val captionItem = caption?.let {
                    TextItem(
                        value = it,
                    ).also { item ->
                        item.contentDescription = CheckoutContentDescription.TV_DELIVERY_SUBTITLE.value
                    }
                }

                subtitle = captionItem

            } else {

                // A missing final price is shown as empty text rather than dropping the item, so
                // the final fee always comes first in tipAndPrices.
                val deliveryFinalPrice = bundle.finalPrice?.toPriceString() ?: ""
                // The radio icon is checked when this bundle's id equals selectedBundleId.
                indicatorRes =
                    if (bundle.id == selectedBundleId) R.drawable.ic_radio_control_selected else R.drawable.ic_radio_control_unselected

                val finalFeeItem = TextItem(
                    value = AnnotatedString(deliveryFinalPrice),
                    style = LatinStyle.F15_Bold,
                )
                finalFeeItem.contentDescription = CheckoutContentDescription.TV_DELIVERY_METHOD_FINAL_FEE.value
                tipAndPrices.add(finalFeeItem)

                // The struck-through original price is added after the final fee only when both
                // price and discount are positive, with null counted as 0. For example, price 10.0
                // with discount 0.0 shows only the final fee.
                if ((bundle.price ?: 0.0) > 0 && (bundle.discount ?: 0.0) > 0) {
                    val deliveryOriginalPrice = bundle.price?.toPriceString() ?: ""
                    val originalFeeItem = TextItem(
                        value = AnnotatedString(deliveryOriginalPrice),
                        style = LatinStyle.XS,
                        color = text2,
                        textDecoration = TextDecoration.LineThrough,
                    )
                    originalFeeItem.contentDescription = CheckoutContentDescription.TV_DELIVERY_METHOD_ORIGINAL_FEE.value
                    tipAndPrices.add(originalFeeItem)
                }

                // Only the Express bundle gets the benefit subtitle, and if the localized lookup
                // yields null there is none.
                subtitle =
                    if (isExpressDeliveryUpdgradeVisible)
                        localizedAnnotatedString(R.string.checkout_checkout_delivey_method_expressbenefit)
                            ?.let {
                                val benefitItem = TextItem(
                                    value = it,
                                    style = textStyle.XXS_Bold,
                                )
                                benefitItem.contentDescription = CheckoutContentDescription.TV_DELIVERY_METHOD_DESC.value
                                benefitItem
                            }
                    else null
            }

            // True when the final price is zero or null. BigDecimal.compareTo ignores scale, so
            // 0.0 and 0 both count.
            val hasItemizedCharge = BigDecimal.valueOf(bundle.finalPrice ?: 0.0)
                .compareTo(BigDecimal.ZERO) == 0

            // Platinum users qualify only when the order price is strictly above the
            // jurisdiction's platinum free-shipping threshold.
            val isPlatinumSkipCharge =
                accountRepo.user?.tier == UserTier.PLATINUM &&
                        orderPrice > jurisdiction.countryProperty.freeShippingThresholdPlatinum

            val isPrivateClient = accountRepo.user?.tier == UserTier.PRIVATE_CLIENT

            // The double negation reduces to isPrivateClient || isPlatinumSkipCharge. The bundle
            // must also be Express or the only delivery method, and must have a zero final price.
            // For example, a private client with a single method priced 0.0 gets true.
            val isVIPExpress = !(!(isPrivateClient) && !(isPlatinumSkipCharge)) &&
                    ((isExpressDeliveryUpdgradeVisible || !isMultiDeliveryMethod)) && hasItemizedCharge

            val indicatorItem = TextItem(
                value = titleAndFee,
            )

            indicatorItem.contentDescription = deliveryMethodContentDescription


            // At most one of the two VIP tags is set, picked by the layout.
            return DeliveryBundleUiModel(
                title = indicatorItem,
                tipAndPrices = tipAndPrices,
                indicatorRes = indicatorRes,
                subtitle = subtitle,
                hasTrailingVIPTag = !isFromCheckoutItem && isVIPExpress,
                hasLeadingVIPTag = isFromCheckoutItem && isVIPExpress,
                showBottomDivider = showDivider,
                bundleId = bundle.id,
                bundleName = bundle.name,
                isVIPExpress = isVIPExpress
            )
        }
    }
}
