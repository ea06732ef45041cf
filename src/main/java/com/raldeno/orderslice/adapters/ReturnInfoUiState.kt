/*
 * Models the cards of an order's return-info section as UI state, a sealed hierarchy with three
 * variants. Each variant exposes an icon, a title, a bottom tip and optional accessibility
 * descriptions through the shared base fields. Renderers can branch on the variant while still
 * reading those common fields.
 */
package com.raldeno.orderslice.adapters

import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.Carrier
import com.raldeno.orderslice.models.isSF

/**
 * Subclasses pass every shared field up through this constructor. A variant that omits bottomTip
 * gets the localized default, which is resolved when the instance is created.
 */
sealed class ReturnInfoUiState(
    open val icon: Int,
    open val title: String,
    open val bottomTip: String = localizedString(R.string.pandakit_coupon_center_coupon_detail),
    open val iconContentDescription: OrderContentDescription? = null,
    open val titleContentDescription: OrderContentDescription? = null,
    open val bottomTipContentDescription: OrderContentDescription? = null
) {

    /**
     * Computed once per instance at construction from the current locale: 144 dp when Chinese,
     * otherwise 176 dp. A later locale change affects only states built afterwards.
     */
    val cardHeight = (if (LocaleUtil.isChinese) 144 else 176).dp

    /**
     * Supplies its own bottom tip and descriptions. Properties declared in the body are not
     * constructor parameters, so equals, hashCode and copy leave them out.
     */
    data class DeliveryMethod(
        override val icon: Int,
        override val title: String,
        override val bottomTip: String,
        val subtitle: String,
        val carrier: Carrier?,
        val returnId: String?,
        override val iconContentDescription: OrderContentDescription?,
        override val titleContentDescription: OrderContentDescription?,
        override val bottomTipContentDescription: OrderContentDescription?
    ) : ReturnInfoUiState(
        icon = icon,
        title = title,
        bottomTip = bottomTip,
        iconContentDescription = iconContentDescription,
        titleContentDescription = titleContentDescription,
        bottomTipContentDescription = bottomTipContentDescription
    ) {
        val carrierMissing = carrier == null
        /**
         * A null carrier renders in text4, and any present carrier in text1.
         */
        val textColor = if (carrierMissing) text4 else text1
        val isSf = carrier.isSF
        /**
         * False when carrier is null, since null never equals Carrier.OTHER.
         */
        val isOtherCarrier = carrier == Carrier.OTHER
    }

    /**
     * Icon and title default to fixed resources but can be overridden. The content descriptions
     * are fixed, and bottomTip always takes the base default.
     */
    data class HowToReturn(
        override val icon: Int = R.drawable.ic_megaphone,
        override val title: String = localizedString(R.string.order_order_detail_info_card_how_to_return),
        val isSF: Boolean,
        val returnId: String?
    ) : ReturnInfoUiState(
        icon = icon,
        title = title,
        iconContentDescription = OrderContentDescription.IV_RETURN_GUIDANCE_ICON,
        titleContentDescription = OrderContentDescription.TV_RETURN_GUIDANCE_TITLE,
        bottomTipContentDescription = OrderContentDescription.TV_RETURN_GUIDANCE_VIEW_MORE
    ) {
        /**
         * Three string resources, kept in list order; they are excluded from data-class equality.
         */
        val contentResIds = listOf(
            R.string.order_order_detail_info_card_how_to_return_content1,
            R.string.order_order_detail_info_card_how_to_return_content2,
            R.string.order_order_detail_info_card_how_to_return_content3
        )
    }

    data class ReturnStandard(
        override val icon: Int = R.drawable.ic_tick_circle,
        override val title: String = localizedString(R.string.order_order_detail_info_card_return_standard),
        val isSF: Boolean
    ) : ReturnInfoUiState(
        icon = icon,
        title = title,
        iconContentDescription = OrderContentDescription.IV_RETURN_EDU_ICON,
        titleContentDescription = OrderContentDescription.TV_RETURN_EDU_TITLE,
        bottomTipContentDescription = OrderContentDescription.TV_RETURN_EDU_VIEW_MORE
    ) {
        /**
         * Follows the same three-item pattern as HowToReturn, using the return-standard strings.
         */
        val contentResIds = listOf(
            R.string.order_order_detail_info_card_return_standard_content1,
            R.string.order_order_detail_info_card_return_standard_content2,
            R.string.order_order_detail_info_card_return_standard_content3
        )
    }
}
