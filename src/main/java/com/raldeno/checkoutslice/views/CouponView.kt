package com.raldeno.checkoutslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.NimbusStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillGold
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.textBrush
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.ShoppingRebateItem

/**
 * Represents the primary layout for a coupon reward module.
 * [CouponView] orchestrates the visibility of a promotional [TagView] and the central [CardView].
 * It acts as the entry point for drawing the entire coupon component.
 *
 * @param item The data model containing details about the coupon reward.
 * @param clickAction The callback to be executed when the card is tapped.
 */
@Composable
fun CouponView(item: ShoppingRebateItem.CouponReward, clickAction: () -> Unit) {
    // The tag is shown only when the title is non-null and not blank. In that case TagView is
    // drawn after CardView inside the same Box, so it sits on top of the card.
    val withTag = item.reward.title.isNullOrBlank().not()
    if (withTag) {
        Box(modifier = Modifier) {
            CardView(withTag, item, clickAction)
            TagView(item)
        }
    } else {
        CardView(withTag, item, clickAction)
    }
}

/**
 * Renders the primary visual representation of the coupon reward card.
 * It includes the background image, the reward details (value, subtitle), the visual divider,
 * and the call-to-action (CTA) row to claim or check the reward status.
 *
 * @param withTopPadding Applies start spacing to the card when a tag view is drawn over it.
 * @param item The specific payload data for this coupon reward.
 * @param clickAction Action to trigger when the user clicks the CTA.
 */
@Composable
private fun CardView(withTopPadding: Boolean, item: ShoppingRebateItem.CouponReward, clickAction: () -> Unit) {
    val reward = item.reward
    // withTopPadding adds start padding, not top padding. When it is true, the card is shifted
    // spacing_XXS to the right, while TagView has no start padding, so the tag starts that far
    // left of the card's edge.
    Box(
        modifier = Modifier.padding(
            start = if (withTopPadding) spacing_XXS else 0.dp
        )
    ) {
        // The card has a fixed size regardless of its content, so long text is clipped or
        // ellipsized rather than growing the card.
        ColoredShadowBox(
            modifier = Modifier
                .width(ITEM_WIDTH)
                .height(ITEM_HEIGHT),
            shadowStyle = ShadowStyle.SMALL
        ) {
            // The background is the first child, so it is drawn beneath the Column content.
            Image(
                painter = painterResource(id = R.drawable.bg_coupon),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = spacing_S,
                        top = spacing_S_PLUS + spacing_M + spacing_XXS + spacing_XXXS,
                        end = spacing_S,
                        bottom = spacing_S
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A non-blank percentageOff takes precedence over moneyOff. The elvis operator
                    // below only satisfies the type, because this check already excludes null.
                    if (reward.percentageOff.isNullOrBlank().not()) {
                        Text(
                            text = reward.percentageOff ?: "",
                            style = LatinStyle.L_Bold,
                            modifier = Modifier
                                .textBrush(gradientBrush)
                                .align(Alignment.CenterVertically)
                                .setContentDesc(
                                    CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_AMOUNT.value,
                                ),

                        )
                        // Both texts in this Box start at its top-start corner. Their different
                        // top paddings (spacing_XXS and 19.dp) stack the "%" above the discount
                        // symbol instead of placing them side by side.
                        Box(modifier = Modifier.padding(start = spacing_XXXS)) {
                            Text(
                                text = "%",
                                style = LatinStyle.S_Bold,
                                modifier = Modifier
                                    .padding(top = spacing_XXS)
                                    .textBrush(gradientBrush)
                                    .setContentDesc(
                                        CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_PERCENT.value,
                                    ),

                                )
                            Text(
                                text = localizedString(R.string.pandakit_coupon_discount_symbol),
                                style = NimbusStyle.S,
                                modifier = Modifier
                                    .textBrush(gradientBrush)
                                    .padding(top = 19.dp)
                                    .setContentDesc(
                                        CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_SYMBOL.value,
                                    ),

                            )
                        }
                    } else {
                        // The symbol and the amount use different styles. alignByBaseline keeps
                        // their text baselines level. A null moneyOff or moneyOffSymbol renders as
                        // empty text rather than hiding the row.
                        Text(
                            text = reward.moneyOffSymbol ?: "",
                            style = textStyle.S_Bold,
                            modifier = Modifier
                                .textBrush(gradientBrush)
                                .alignByBaseline()
                                .setContentDesc(
                                    CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_SYMBOL.value,
                                ),
                        )
                        Text(
                            text = reward.moneyOff ?: "",
                            style = LatinStyle.L_Bold,
                            modifier = Modifier
                                .textBrush(gradientBrush)
                                .alignByBaseline()
                                .setContentDesc(
                                    CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_AMOUNT.value,
                                ),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(spacing_XXS))
                // The fixed 44.dp height and the two-line limit keep the divider and CTA at the
                // same position for any threshold length. An empty threshold still reserves the
                // full height.
                Text(
                    text = reward.threshold ?: "",
                    color = textGold,
                    style = textStyle.subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    modifier = Modifier
                        .height(44.dp)
                        .setContentDesc(
                            CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_SUBTITLE.value,
                        )
                )
                Divider(color = fill6)
                // Only this CTA row triggers clickAction. Taps elsewhere on the card are not
                // handled here.
                Row(
                    modifier = Modifier
                        .padding(top = spacing_S)
                        .clickNoIndication {
                            clickAction()
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label switches between "check" and "claim" based on claimed. The click
                    // action is the same in both states.
                    Text(
                        text = localizedString(
                            if (item.claimed) {
                                R.string.pandakit_ocp_odp_coupon_reward_cta_check_reward
                            } else {
                                R.string.pandakit_ocp_odp_coupon_reward_cta_claim_reward
                            }
                        ),
                        color = textGold,
                        style = textStyle.label,
                        modifier = Modifier
                            .padding(end = spacing_XXS)
                            .setContentDesc(
                                CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_CTA.value,
                            )
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right_small),
                        tint = fillGold,
                        contentDescription = null,
                        modifier = Modifier.height(icon_Size_XXS)
                    )
                }
            }
        }
    }
}

/**
 * Renders the tag drawn over the coupon card, showing the reward's title.
 */
@Composable
private fun TagView(item: ShoppingRebateItem.CouponReward) {
    // The spacing_S_PLUS top padding places the tag below the card's top edge instead of flush
    // with it.
    Box(
        modifier = Modifier.padding(top = spacing_S_PLUS)
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_tag_coupon),
            contentDescription = null,
            modifier = Modifier.height(22.dp)
        )
        // The title is centered in a fixed 52.dp by 18.dp area over the 22.dp tag image. No
        // maxLines or overflow is set, so a long title is constrained only by that box.
        Text(
            text = item.reward.title ?: "",
            style = textStyle.label,
            textAlign = TextAlign.Center,
            color = text3,
            modifier = Modifier
                .width(52.dp)
                .height(18.dp)
                .align(alignment = Alignment.Center)
                .setContentDesc(
                    CheckoutContentDescription.TV_OCP_SHOPPING_REBATE_BANNER_TAG.value,
                )
        )
    }
}

/**
 * Linear gradient applied over the reward amount and symbol texts.
 */
private val gradientBrush = Brush.linearGradient(
    listOf(
        Color(0XFF9C7B31),
        Color(0XFFDABF7C),
    )
)
