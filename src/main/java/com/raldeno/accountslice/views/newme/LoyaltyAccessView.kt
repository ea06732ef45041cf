/*
 * Compose UI for a loyalty access card header: a tier row, a stacked progress bar, a one-line
 * message and, when there are any, a rotating list of operation messages. Each section gets its
 * alpha from alphaOf using the same translationY, with a larger offset for each lower section so
 * that a growing scroll fades them one after another. Taps on the whole column and on each message
 * row go to the AccountContentItemActions callbacks. OperationMessageView holds the index state
 * that drives the animated message carousel.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.AccessOperationMessage
import com.raldeno.accountslice.models.LoyaltyCardModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.ui.compose.CommonTagView
import com.raldeno.pandakit.utils.UserTierInfo
import com.raldeno.pandakit.utils.currentENTierName
import java.util.Locale
import kotlin.math.max

/**
 * Built once, on first use, and shared by both the fade-in and fade-out transitions of the message
 * carousel.
 */
private val animationSpec: FiniteAnimationSpec<Float> by lazy {
    tween<Float>(durationMillis = 200, easing = EaseInOut)
}

/**
 * Turns the drawable resource id into a Drawable through the current context and passes it to
 * CommonTagView with the expiring label, tinted with highlightColor.
 */
@Composable
fun DueSoonView(highlightColor: Color, dueDateDrawable: Int) {
    val drawable = ContextCompat.getDrawable(LocalContext.current, dueDateDrawable)
    CommonTagView(
        modifier = Modifier
            .height(18.dp)
            .padding(5.dp, 0.dp),
        drawable = drawable,
        text = stringResource(id = R.string.account_me_access_expiring),
        style = textStyle.label,
        color = highlightColor
    )
}

/**
 * The access composable view, contains the POS image layout
 * @param titleText tier name text to be displayed
 * @param translationY scroll offset that fades the rows out one after another
 */
@Composable
fun LoyaltyAccessView(
    titleText: String,
    cardModel: LoyaltyCardModel,
    translationY: Int,
    actions: AccountContentItemActions,
    operationMessages: List<AccessOperationMessage>?
) {
    // Every text, icon and progress layer below is tinted from this one card colour.
    val textColor = cardModel.getTextColor()
    Column(
        modifier = Modifier
            .padding(horizontal = spacing_M)
            .clickNoIndication {
                // The whole column is tappable, but the tap is only forwarded when the card has a
                // non-null spendLevel.
                cardModel.spendLevel?.let(actions::onSpendLevelClicked)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpacer(height = spacing_S)
        // The tier row starts fading once translationY passes 8dp and is fully transparent at
        // 16dp, before any other section.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .alpha(alphaOf(translationY, 8, 8))
                .setContentDesc(AccountContentDescription.TV_ACCESS_CARD.value),
            horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When UserTierInfo.get() is null, the bronze POS image is used. The test tag
            // lowercases the tier name with Locale.ROOT, so device locale rules such as Turkish
            // dotted i do not change it, and removes whitespace, so "Gold Plus" gives the suffix
            // "goldplus".
            val info = UserTierInfo.get()
            Image(
                painter = painterResource(id = info?.accessPOSResId ?: R.drawable.ic_pos_bronze),
                contentDescription = null,
                modifier = Modifier
                    .height(16.dp)
                    .setContentDesc("${AccountContentDescription.IV_TIER.value}_${currentENTierName.lowercase(Locale.ROOT).replace("""\s""".toRegex(), "")}"),
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(textColor),
            )
            // The tier name text is added only when cardModel.rtl is true.
            if (cardModel.rtl) {
                Text(
                    modifier = Modifier
                        .setContentDesc(AccountContentDescription.TV_TIER_NAME.value),
                    text = titleText,
                    style = textStyle.subtitle,
                    color = textColor
                )
            }
            // The expiring tag appears only for at-risk cards and uses the star skin colour plus
            // the model's due-date icon.
            if (cardModel.atRisk) {
                DueSoonView(
                    highlightColor = cardModel.getStarSkinColor(),
                    dueDateDrawable = cardModel.getDueDateDrawable()
                )
            }

            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_no_margin),
                contentDescription = null,
                modifier = Modifier.height(icon_Size_XXS),
                tint = textColor,
            )
        }
        HorizontalSpacer(height = spacing_S_PLUS)

        // The bar is 109dp wide and fades from a 48dp offset over 10dp.
        Box(
            modifier = Modifier
                .height(4.dp)
                .width(PROGRESS_WIDTH.dp)
                .alpha(alphaOf(translationY, 10, 48)),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box draws its three layers in order, each above the last: a full-width track at
            // 0.2 alpha, the projected progress at 0.3, then the actual progress at 0.8. Where
            // actual progress exceeds projected, it hides the projected layer. The widths are
            // fractions of PROGRESS_WIDTH, so a progress of 0.4 fills about 43.6dp.
            Image(
                painter = ColorPainter(textColor.copy(alpha = 0.2f)),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .fillMaxSize()
            )
            Image(
                painter = ColorPainter(textColor.copy(alpha = 0.3f)),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .fillMaxHeight()
                    .fillMaxWidth(cardModel.projectedProgress.toFloat())
            )
            Image(
                painter = ColorPainter(textColor.copy(alpha = 0.8f)),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .fillMaxHeight()
                    .fillMaxWidth(cardModel.progress.toFloat())
            )
        }

        HorizontalSpacer(height = spacing_XS_PLUS)
        // The message row fades from a 60dp offset. The 56dp end padding keeps long messages from
        // reaching the right edge before they are ellipsized.
        Row(
            modifier = Modifier
                .alpha(alphaOf(translationY, 10, 60))
                .fillMaxWidth()
                .height(22.dp)
                .padding(end = 56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier
                    .setContentDesc(AccountContentDescription.TV_TIER_DESCRIPTION.value),
                text = cardModel.getMessage() ?: AnnotatedString(""),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LatinStyle.S
            )
        }

        // isNullOrEmpty smart-casts operationMessages to non-null in the else branch. With no
        // messages, a plain spacer takes the carousel's place.
        if (operationMessages.isNullOrEmpty()) {
            HorizontalSpacer(height = spacing_M)
        } else {
            // The carousel is the last section to fade, starting at a 96dp offset.
            OperationMessageView(textColor, cardModel.getTintColor(), operationMessages, alphaOf(translationY, 10, 96), actions)
        }
    }
}

/**
 * Draws a faint divider, then shows one message at a time inside VerticalAnimatedContent, which
 * switches between them through currentIndex with fades.
 */
@Composable
private fun OperationMessageView(
    textColor: Color,
    tintColor: Color,
    operationMessages: List<AccessOperationMessage>,
    alpha: Float,
    actions: AccountContentItemActions,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpacer(height = spacing_S_PLUS)
        HorizontalDivider(color = tintColor.copy(alpha = 0.16f))
        HorizontalSpacer(height = spacing_S)

        // remember keeps the shown index across recompositions. It is not keyed on the list, so
        // the index can outlive a change to it.
        val currentIndex = remember { mutableStateOf(0) }
        VerticalAnimatedContent(
            state = currentIndex,
            count = operationMessages.size,
            enter = fadeIn(animationSpec),
            exit = fadeOut(animationSpec)
        ) {
            // getOrNull yields null when the index is outside the list; then the row is empty and
            // tapping it does nothing.
            val item = operationMessages.getOrNull(currentIndex.value)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickNoIndication {
                        item?.let(actions::onOperationMessageClicked)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                item?.run {
                    // This runs during composition, so the impression callback fires again
                    // whenever this content recomposes for the same index.
                    actions.onListItemImpressed(currentIndex.value)
                    Icon(
                        painter = painterResource(id = iconResId),
                        contentDescription = "",
                        modifier = Modifier.size(icon_Size_XXS),
                        tint = textColor
                    )
                    VerticalSpacer(spacing_XS)
                    Text(
                        text = title,
                        modifier = Modifier.setContentDesc(AccountContentDescription.TV_MESSAGE_TITLE.value),
                        color = textColor,
                        style = LatinStyle.S_Bold
                    )
                    VerticalSpacer(spacing_XS_PLUS)
                    // The weight gives the message all remaining row width, so it is the part that
                    // ellipsizes while the title and the see-more text keep their full size.
                    Text(
                        text = message ?: "",
                        modifier = Modifier
                            .weight(1.0f, true)
                            .setContentDesc(AccountContentDescription.TV_MESSAGE_CONTENT.value),
                        color = textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LatinStyle.S
                    )

                    VerticalSpacer(spacing_S)
                    Text(
                        text = seeMoreText,
                        modifier = Modifier.setContentDesc(AccountContentDescription.TV_MESSAGE_CTA.value),
                        color = textColor,
                        style = LatinStyle.S_Bold
                    )
                }
            }
        }
        HorizontalSpacer(height = spacing_S_PLUS)
    }
}

/**
 * Width of the progress bar in dp; the progress fractions above are measured against it.
 */
private const val PROGRESS_WIDTH = 109

// Fully opaque until translationY passes offset, then fades to zero over base dp.
fun alphaOf(translationY: Int, base: Int, offset: Int = 0): Float {
    // The result is 1 minus the distance past the offset divided by base, with both converted to
    // px. Since max(0f, …) needs a Float, the division is floating point. Values below 0 are
    // clamped to 0, and translationY below the offset gives 1. At 2 px per dp, with offset 48 and
    // base 10: translationY 96 gives 1, 106 gives 0.5 and 116 gives 0.
    return max(0f, 1 - max(0, translationY - offset.dp2px.toInt()) / base.dp2px)
}
