/*
 * Draws a product page's bottom action bar. BottomBar lays out an optional live-chat icon, then a
 * bag icon with an animated count badge, and gives the rest of the width to BottomCTAs. BottomCTAs
 * draws one primary or secondary button for each entry in the style's button list. Each button's
 * label and automation description come from two when-mappings over CTAType, and a click is passed
 * back to the caller with its CTA type.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.CTAType
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.automation.SizeSelectorContentDescription

@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    buttonsStyle: BottomButtonsStyle,
    bagCount: String? = null,
    onBagClick: () -> Unit = {},
    onLiveChatClick: () -> Unit = {},
    onCtaClick: (CTAType) -> Unit = {}
) {
    // An empty button list emits nothing at all, so the chat and bag icons disappear along with
    // the CTAs rather than leaving an icon-only bar.
    if (buttonsStyle.buttons.isNotEmpty()) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(66.dp)
                .background(fillBg)
                .padding(horizontal = spacing_S_PLUS),
            horizontalArrangement = Arrangement.spacedBy(spacing_S),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Visibility comes from the live-chat entrance flag rather than from a parameter, so
            // callers of BottomBar cannot switch the chat icon on or off themselves.
            if (LiveChatEntranceEnum.PDP_TOP.isShow) {
                IconButton(
                    modifier = Modifier
                        .debounceClickable { onLiveChatClick() }
                        .setContentDesc(PandaKitContentDescription.IV_LIVECHAT.value),
                    icon = R.drawable.ic_livechat,
                    text = R.string.pandakit_livechat_button_text
                )
            }
            // A null or blank bagCount shows the bag icon with no badge, because IconButton draws
            // empty badge content in that case.
            IconButton(
                modifier = Modifier
                    .debounceClickable { onBagClick() }
                    .setContentDesc(ProductDetailContentDescription.IV_BAG.value),
                icon = R.drawable.ic_bag,
                text = R.string.product_pdp_shoppingbag,
                badge = bagCount
            )
            // Within the outer Row, weight(1f) gives the CTAs all the width left over after the
            // icons and the spacing between them.
            BottomCTAs(
                modifier = Modifier.weight(1f),
                buttonsStyle = buttonsStyle,
                onClickBtn = onCtaClick,
            )
        }
    }
}

/**
 * Each button gets weight(1f), so the buttons split the row equally; with two CTAs, each takes
 * half the width after the gap.
 */
@Composable
fun BottomCTAs(modifier: Modifier, buttonsStyle: BottomButtonsStyle, onClickBtn: (CTAType) -> Unit) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
        verticalAlignment = Alignment.Top
    ) {
        // Each CTA maps to whether it is shown as a primary button
        buttonsStyle.buttons.forEach { (ctaType, isPrimary) ->
            val modifier = Modifier
                .weight(1f)
                .setContentDesc(getContentDesc(ctaType))
            // The label resource comes from getButtonText, so every CTAType must have a string
            // mapped there.
            val text = stringResource(id = getButtonText(ctaType))
            // Keyed on both the callback and the type, so the same lambda instance is kept across
            // recompositions until either of them changes.
            val onClick = remember(onClickBtn, ctaType) { { onClickBtn(ctaType) } }
            if (isPrimary) {
                PrimaryButton(modifier = modifier, text = text) {
                    onClick()
                }
            } else {
                SecondaryButton(modifier = modifier, text = text) {
                    onClick()
                }
            }
        }

    }
}

/**
 * Stacks an icon over its label, centred in a box that fills the bar's height, and overlays an
 * optional badge at the top end of that box.
 */
@Composable
private fun IconButton(modifier: Modifier, icon: Int, text: Int, badge: String? = null) {
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 30dp minimum width keeps an icon with a short label from making the box narrower
        // than that.
        Column(
            modifier = Modifier
                .widthIn(min = 30.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(spacing_XXXS),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No content description here, since the label below names the icon and the caller's
            // modifier sets the automation description.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(icon_Size_XS),
                tint = fill1
            )

            Text(
                text = stringResource(id = text),
                style = textStyle.iconLabel
            )
        }

        // Whenever the badge string changes, for example from "9" to "10", the old badge fades out
        // over the first 90ms. The new one waits 90ms and then scales up from 60% over 200ms, so
        // the two do not visibly overlap.
        AnimatedContent(
            targetState = badge,
            transitionSpec = {
                (scaleIn(animationSpec = tween(200, 90), initialScale = 0.6f) togetherWith fadeOut(
                    animationSpec = tween(90, 0),
                    targetAlpha = 0f
                ))
            },
            modifier = Modifier
                .padding(top = spacing_XXS)
                .align(Alignment.TopEnd)
                .defaultMinSize(16.dp, 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Null or blank content draws nothing, so going from "3" to null only fades the old
            // badge out, while defaultMinSize still reserves a 16dp area.
            if (it.isNullOrBlank()) return@AnimatedContent
            // The animation scope is passed along with the count text.
            BottomBarBagCountBadge.bagCountBadge(this, it)
        }
    }
}

/**
 * There is no else branch, so any new CTAType value needs a label here before this will compile.
 */
private fun getButtonText(ctaType: CTAType): Int = when (ctaType) {
    CTAType.ATB -> R.string.product_pdp_addToBagCta
    CTAType.BUY_NOW -> R.string.product_pdp_buyNow
    CTAType.BACK_IN_STOCK -> R.string.product_pdp_soldout_optindesc
    CTAType.BACK_IN_STOCK_SIMPLE -> R.string.product_pdp_soldout_optin
    CTAType.SIMILAR_PRODUCTS -> R.string.product_pdp_soldout_seesimilar_product
    CTAType.SIMILAR_PRODUCTS_SIMPLE -> R.string.product_pdp_soldout_seesimilar
    CTAType.PRE_ORDER -> R.string.pandakit_preorder_button_text
    CTAType.SAVE_SIZE -> R.string.pandakit_wishlist_size_selector_save
}

/**
 * Picks a description constant for the type and returns its value, applied after the when.
 */
private fun getContentDesc(ctaType: CTAType): String = when (ctaType) {
    CTAType.ATB -> SizeSelectorContentDescription.BTN_SIZE_SELECTOR_FOOTER_ADD_TO_BAG
    CTAType.BUY_NOW -> SizeSelectorContentDescription.BTN_SIZE_SELECTOR_FOOTER_BUY_NOW
    // Both back-in-stock variants share one automation description; only their labels differ.
    CTAType.BACK_IN_STOCK, CTAType.BACK_IN_STOCK_SIMPLE -> ProductDetailContentDescription.BTN_BACK_IN_STOCK
    CTAType.SIMILAR_PRODUCTS_SIMPLE, CTAType.SIMILAR_PRODUCTS -> ProductDetailContentDescription.BTN_SIMILAR_PRODUCTS
    CTAType.PRE_ORDER -> SizeSelectorContentDescription.BTN_SIZE_SELECTOR_FOOTER_PREORDER
    CTAType.SAVE_SIZE -> SizeSelectorContentDescription.BTN_SIZE_SELECTOR_FOOTER_SAVE_SIZE
}.value

/**
 * Stacks several styles so they can be compared; bagCount "99+" shows that the badge accepts any
 * text, not only numbers.
 */
@Preview
@Composable
private fun BottomBarPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomBar(
            buttonsStyle = BottomButtonsStyle.DEFAULT,
            bagCount = "9"
        )
        BottomBar(
            buttonsStyle = BottomButtonsStyle.PRE_ORDER,
            bagCount = "10"
        )
        BottomBar(
            buttonsStyle = BottomButtonsStyle.OUT_OF_STOCK,
            bagCount = "99+"
        )
        // No bagCount is passed here, so this bar shows the bag icon without a badge.
        BottomBar(buttonsStyle = BottomButtonsStyle.WISHLIST)
        BottomBar(buttonsStyle = BottomButtonsStyle.HIDE)
    }

}
