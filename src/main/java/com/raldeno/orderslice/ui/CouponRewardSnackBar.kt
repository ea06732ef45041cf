/*
 * Draws a one-row coupon reward bar with a discount figure, a dashed vertical divider, a one-line
 * context text and a call-to-action button. The discount shows either a percentage or a money
 * amount, depending on which fields the model fills. The button depends on the model's observed
 * claim result. Until a successful result appears, it passes the model's claim data to the
 * caller's callback; after that it changes fill, label and colour, and opens the coupon center
 * page instead. The composable never writes the claim result itself, so the switch happens only
 * when the model's LiveData emits.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.orderslice.R
import com.raldeno.orderslice.viewmodels.ClaimData
import com.raldeno.orderslice.viewmodels.CouponRewardSnackBarModel
import com.raldeno.pandakit.navigations.pageName

/**
 * Tapping the button can call claimAction with null, because model.claimData is passed as it is.
 */
@Composable
fun CouponRewardSnackBar(
    model: CouponRewardSnackBarModel,
    claimAction: (claimData: ClaimData?) -> Unit
) {
    // Subscribes to the LiveData for as long as this composable is in composition, so each new
    // emission recomposes the bar; the state is null while the LiveData holds no value.
    val claimResultState = model.claimResult.observeAsState()
    // The safe cast turns any result that is not Result.Success into null, so a failure or any
    // other state leaves the reward claimable.
    val claimResult = claimResultState.value?.peekContent() as? Result.Success<Int?>
    val claimSuccess = claimResult?.value
    // The reward can be claimed until a successful claim result arrives
    val canClaim = claimResult == null
    ColoredShadowBox(
        modifier = Modifier
            .wrapContentHeight()
            .background(fillBg),
        shadowStyle = ShadowStyle.SMALL,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = spacing_S)
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row {
                // A non-blank percentageOff such as "15" shows "15" with "%" and the localized
                // discount symbol beside it; a null or whitespace-only value such as "  " falls
                // through to the money-off branch.
                if (!model.percentageOff.isNullOrBlank()) {
                    Text(
                        text = model.percentageOff ?: "",
                        style = LatinStyle.M_Bold,
                        modifier = Modifier.align(Alignment.CenterVertically),
                    )
                    // The Box stacks both texts from its top-start corner, so the 9dp top padding
                    // on the second text places the symbol below the "%" inside the 28dp height.
                    Box(
                        modifier = Modifier
                            .height(28.dp)
                            .padding(start = spacing_XXXS, top = spacing_XXXS),
                    ) {
                        Text(text = "%", style = LatinStyle.F10_Bold)
                        Text(
                            text = localizedString(R.string.pandakit_coupon_discount_symbol),
                            style = LatinStyle.F10_Bold,
                            modifier = Modifier.padding(
                                top = 9.dp
                            )
                        )
                    }
                } else {
                    // alignByBaseline puts the smaller body-styled symbol on the same baseline as
                    // the bold amount; a null symbol or amount renders as empty text.
                    Text(
                        text = model.moneyOffSymbol ?: "",
                        style = textStyle.body,
                        textAlign = TextAlign.Left,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.wrapContentWidth().alignByBaseline(),
                        maxLines = 1,
                    )
                    Text(
                        text = model.moneyOff ?: "",
                        style = LatinStyle.M_Bold,
                        textAlign = TextAlign.Left,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.wrapContentWidth().alignByBaseline(),
                        maxLines = 1,
                    )
                }
            }
            VerticalDashDivider()
            // weight(1f) gives this text only the width left after the discount, divider and
            // button are measured, so a long context is cut to one ellipsized line instead of
            // pushing the button out of the row.
            Text(
                text = model.contextOnOLP,
                style = textStyle.body,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(
                        top = spacing_S_PLUS,
                        end = spacing_XS_PLUS,
                        bottom = spacing_S_PLUS
                    )
                    .weight(1f),
                maxLines = 1,
            )
            // The border is always fill1, so the button is filled with fill1 while claimable and
            // becomes an outlined fill1 box on fillBg after a successful claim.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        color = if (canClaim) fill1 else fillBg,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .border(
                        border = BorderStroke(width = 1.dp, color = fill1),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .clickable {
                        // The click reads canClaim from the latest composition, so a tap after the
                        // success result has been observed navigates rather than claiming again.
                        if (canClaim) {
                            claimAction.invoke(model.claimData)
                        } else {
                            // Opens the coupon center page by its page name through the current
                            // Navigator.
                            Navigator.current.navigate(
                                R.string.page_coupon_center.pageName,
                            )
                        }
                    }
            ) {
                // The label and text colour change together with the fill: text3 on the filled
                // fill1 background, and text1 on fillBg.
                Text(
                    text = localizedString(if (canClaim) R.string.pandakit_ocp_odp_coupon_reward_cta_claim_reward else R.string.pandakit_ocp_odp_coupon_reward_cta_check_reward),
                    style = textStyle.body,
                    color = if (canClaim) text3 else text1,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(
                            horizontal = spacing_S, vertical = spacing_XXS + spacing_XXXS,
                        ),
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
private fun VerticalDashDivider() {
    // The width is spacing_XS_PLUS + 1dp + spacing_XS_PLUS, and the horizontal padding removes
    // spacing_XS_PLUS from each side, leaving a 1dp-wide drawing area; the padding is horizontal
    // only, so the full 28dp stays as height.
    Canvas(
        modifier = Modifier
            .height(28.dp)
            .width(spacing_XS_PLUS + 1.dp + spacing_XS_PLUS)
            .padding(
                horizontal = spacing_XS_PLUS,
            )
    ) {
        // Draws down the left edge (x = 0) of the 1dp area for the whole canvas height,
        // alternating 2dp dashes and 2dp gaps; phase 0 makes the pattern start with a dash at the
        // top.
        drawLine(
            color = fill5,
            start = Offset(0f, 0f),
            end = Offset(0f, size.height),
            strokeWidth = 1.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(
                    2.dp.toPx(), 2.dp.toPx()
                ), phase = 0f
            ),
        )
    }
}
