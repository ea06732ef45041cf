/*
 * Shows a fitting-feedback card for one order item in Compose, switching between a submit form, a
 * read-only view of a posted comment and a success confirmation, based on viewStatus. CommentView
 * turns the status into flags and places three AnimatedVisibility blocks in a ConstraintLayout: a
 * success panel, a scrollable content block and a bottom button bar. The content block stacks the
 * product summary, the dimension rows and an optional date line. Dimension selections go to
 * onDimensionSelected as the item's dimension plus the Int the segmented control reports. Button
 * taps go to the caller's callbacks through BottomActionView, which both the button bar and the
 * success panel use.
 */
package com.raldeno.orderslice.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.SegmentedControl
import com.raldeno.appkit.ui.views.SegmentedControlStyleAdapter
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.DimensionItemData

/**
 * Fade-in length in milliseconds, used for the button bar and the dimension note labels; the other
 * fades are hard-coded to 100 ms.
 */
private const val DURATION = 200

/**
 * viewStatus.value is read during composition, so a change to the State recomposes this function.
 * A null status makes all three flags false, so only the content block shows, with just the first
 * dimension row and no buttons.
 */
@Composable
fun CommentView(
    commentModel: CommentModel,
    viewStatus: State<CommentModel.ViewStatus?>,
    dimensionItems: List<DimensionItemData>,
    onDimensionSelected: ((OrderItemComments.Dimension, Int) -> Unit)? = null,
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null
) {

    val isSubmitView = viewStatus.value == CommentModel.ViewStatus.SUBMIT
    val isReadView = viewStatus.value == CommentModel.ViewStatus.VIEW
    val isSuccessView = viewStatus.value == CommentModel.ViewStatus.SUCCESS
    // True only for SUBMIT and VIEW. Any other status, including null, hides the button bar, adds
    // bottom padding to the content and cuts the list to one row.
    val shouldShowButtons = isSubmitView || isReadView


    ConstraintLayout(
        modifier = Modifier
            .padding(
                start = spacing_M,
                top = 0.dp,
                end = spacing_M,
                bottom = spacing_M
            )
            .fillMaxWidth()
            .let {
                // Only the success state animates size changes, over 100 ms. In the other states
                // the card resizes at once.
                if (isSuccessView) {
                    it.animateContentSize(
                        animationSpec = tween(
                            delayMillis = 0,
                            durationMillis = 100,
                            easing = FastOutLinearInEasing
                        )
                    )
                } else {
                    it
                }
            }
    ) {
        val (successRef, contentRef, buttonsRef) = createRefs()

        // The success panel is pinned to all four parent edges and fades in over 100 ms when the
        // status becomes SUCCESS.
        AnimatedVisibility(
            isSuccessView,
            modifier = Modifier.constrainAs(successRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                height = Dimension.wrapContent
            },
            enter = fadeIn(tween(100)),
        ) {
            SubmitResultView(onPrimaryClick, onSecondaryClick)
        }

        AnimatedVisibility(
            !isSuccessView,
            modifier = Modifier.constrainAs(contentRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                bottom.linkTo(buttonsRef.top)
                // In read view the content fills the space between the parent top and the top of
                // the button bar, so verticalScroll can scroll rows that overflow. Otherwise it
                // takes its natural height.
                height = if (isReadView) Dimension.fillToConstraints else Dimension.wrapContent
            },
            enter = fadeIn(animationSpec = tween(100)),
        ) {
            Column(
                modifier = Modifier.padding(
                    bottom = if (shouldShowButtons) {
                        0.dp
                    } else {
                        spacing_S
                    }
                ).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProductSummary(
                    commentModel.image,
                    commentModel.brandName,
                    commentModel.productName,
                )

                HorizontalSpacer(if (isReadView) 40.dp else 20.dp)

                // With buttons hidden, only the first item is rendered. For example, three items
                // with a null status give one row.
                val list = when {
                    shouldShowButtons -> dimensionItems
                    else -> dimensionItems.take(1)
                }
                // Arguments are positional: shouldShowButtons sets the note label, isReadView sets
                // the indicator, and the trailing lambda binds to onSelected, so onActionIndicator
                // stays null. Selections are dropped when onDimensionSelected is null.
                list.forEach { item ->
                    DimensionItemView(shouldShowButtons, item, isReadView) {
                        onDimensionSelected?.invoke(item.dimension, it)
                    }
                }

                // The date line needs both read view and a non-null formattedDate, which is
                // inserted into the localized string.
                if (isReadView) {
                    commentModel.formattedDate?.let {
                        Text(
                            text = localizedString(
                                R.string.order_fittingfeedback_review_submit_date,
                                it
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = spacing_M)
                                .setContentDesc(OrderContentDescription.TV_FITTING_FEEDBACK_COMMENTED_LOG.value),
                            color = text2,
                            textAlign = TextAlign.Center,
                            style = textStyle.S
                        )
                    }
                }
            }
        }

        // The button bar is anchored to the parent bottom. The content block links its bottom to
        // this bar's top, which keeps the two from overlapping.
        AnimatedVisibility(
            shouldShowButtons,
            modifier = Modifier.constrainAs(buttonsRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                height = Dimension.wrapContent
            },
            enter = fadeIn(animationSpec = tween(DURATION)),
        ) {
            // No secondary callback is passed here, so this bar shows only the primary button. Its
            // label depends on isReadView.
            BottomActionView(
                modifier = Modifier.fillMaxWidth(),
                isReadView,
                onPrimaryClick
            )
        }
    }
}

/**
 * The fixed 96x128 dp box keeps space for the image, so the brand and name text do not shift when
 * the bitmap arrives.
 */
@Composable
private fun ProductSummary(
    imageUrl: String,
    brandName: String,
    productName: String
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(top = spacing_M)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier.height(128.dp).width(96.dp),
            contentAlignment = Alignment.Center
        ) {
            // While the state value is null the box stays empty. Once a bitmap is present it is
            // cropped to fill the box.
            getImageBitmapState(imageUrl).value?.let { image ->
                Image(
                    bitmap = image,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().setContentDesc(
                        OrderContentDescription.IV_ORDER_PRODUCT_IMAGE.value
                    ),
                    contentScale = ContentScale.Crop
                )
            }
        }

        Text(
            text = brandName,
            modifier = Modifier.padding(top = spacing_S_PLUS)
                .setContentDesc(OrderContentDescription.TV_ORDER_PRODUCT_BRAND.value),
            style = LatinStyle.S_Bold,
        )

        Text(
            text = productName,
            modifier = Modifier.padding(top = spacing_XXXS)
                .setContentDesc(OrderContentDescription.TV_ORDER_PRODUCT_NAME.value),
            style = textStyle.M,
        )
    }
}

/**
 * A fixed 300 dp column whose spacers set the vertical positions. It passes isReadView = true, so
 * the primary button uses the "others" label and content description. The secondary button appears
 * only when onSecondaryClick is non-null.
 */
@Composable
private fun SubmitResultView(onPrimaryClick: (() -> Unit)?, onSecondaryClick: (() -> Unit)?) {
    Column(
        Modifier.fillMaxWidth().height(300.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(Modifier.height(spacing_M + spacing_XS_PLUS))

        Icon(
            painterResource(R.drawable.ic_tick_circle),
            null,
            Modifier.size(icon_Size_S)
                .setContentDesc(OrderContentDescription.IV_FITTING_FEEDBACK_CONFIRM.value)
        )

        Text(
            localizedString(R.string.order_fittingfeedback_review_submitted),
            modifier = Modifier.padding(top = spacing_XS_PLUS)
                .setContentDesc(OrderContentDescription.TV_FITTING_FEEDBACK_TITLE.value),
            style = textStyle.L_Bold,
        )

        Text(
            localizedString(R.string.order_fittingfeedback_review_submitted_content),
            modifier = Modifier.padding(top = spacing_M)
                .setContentDesc(OrderContentDescription.TV_FITTING_FEEDBACK_SUBTITLE.value),
            style = textStyle.M,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(68.dp))

        BottomActionView(Modifier.fillMaxWidth(), true, onPrimaryClick, onSecondaryClick)
    }

}

@Composable
private fun BottomActionView(
    modifier: Modifier,
    isReadView: Boolean,
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)? = null
) {
    Row(
        modifier.padding(top = spacing_S),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // run here acts only as a null check. With both buttons present, each gets weight 1f and
        // they split the row equally around a spacing_S gap. With no secondary callback, the
        // primary button takes the whole width.
        onSecondaryClick?.run {
            SecondaryButton(
                modifier = Modifier.weight(1f)
                    .setContentDesc(OrderContentDescription.BTN_VIEW_MY_COMMENT.value),
                text = localizedString(R.string.order_fittingfeedback_review_submitted_review),
                onClick = onSecondaryClick,
            )

            Spacer(Modifier.width(spacing_S))
        }

        PrimaryButton(
            text = localizedString(
                when {
                    isReadView -> R.string.order_fittingfeedback_review_detail_others
                    else -> R.string.order_fittingfeedback_review_button
                }
            ),
            modifier = Modifier.weight(1f)
                .setContentDesc(
                    when {
                        isReadView -> OrderContentDescription.BTN_COMMENT_OTHER_PRODUCTS
                        else -> OrderContentDescription.BTN_FITTING_FEEDBACK_SUBMIT
                    }.value
                ),
            onClick = { onPrimaryClick?.invoke() },
        )
    }

}

/**
 * showNoteLabel controls the note column and the horizontal inset. showIndicator controls the row
 * height (54 dp versus 64 dp) and the segmented control's style. The dividers come from the data's
 * own flags.
 */
@Composable
private fun DimensionItemView(
    showNoteLabel: Boolean,
    data: DimensionItemData,
    showIndicator: Boolean,
    onActionIndicator: (() -> Unit)? = null,
    onSelected: ((Int) -> Unit)? = null
) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        if (data.showTopDivider) {
            Divider(color = fill6)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (showIndicator) 54.dp else 64.dp)
                .padding(
                    horizontal = when {
                        // Without note labels the row is inset by spacing_M + spacing_XXS on each
                        // side, so the centred control does not touch the card edges.
                        showNoteLabel -> 0.dp
                        else -> spacing_M + spacing_XXS
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AnimatedVisibility(
                showNoteLabel,
                enter = fadeIn(animationSpec = tween(DURATION)),
            ) {
                // Even when visible, the label renders only if note is non-null. Its fixed 54 dp
                // width lines up the controls across rows, and typeKey becomes its content
                // description.
                data.note?.let {
                    Text(
                        it,
                        Modifier.width(54.dp).setContentDesc(data.typeKey),
                        style = textStyle.M_Bold,
                    )
                }
            }

            // The adapter object is rebuilt on each recomposition with a fixed 70 dp item width.
            // Read view turns the indicator on and the light style off, and every other state does
            // the reverse.
            SegmentedControl(
                data,
                adapter = object : SegmentedControlStyleAdapter {
                    override val itemWidth: Dp = 70.dp
                    override val isLight = !showIndicator
                    override val isIndicatorVisible = showIndicator
                },
                onActionIndicator,
                onSelected,
            )
        }

        if (data.showBottomDivider) {
            Divider(color = fill6)
        }
    }
}
