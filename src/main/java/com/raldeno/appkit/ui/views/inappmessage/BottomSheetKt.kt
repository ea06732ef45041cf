/*
 * Builds an in-app message as a Compose sheet and shows it inside a full-screen translucent
 * dialog. BottomSheet.show creates the dialog and a FrameLayout root whose background fades
 * between a dim color and a transparent one. It places a ComposeView holding Sheet at the bottom
 * of that root. Sheet lays out a title row with a close button, a scrollable body with an image
 * and an optional subtitle, and a footer of one or two buttons, and reports taps through three
 * callbacks. Each callback goes through one close routine that fades the dim out, dismisses the
 * dialog and then runs the chosen action, if any.
 */
package com.raldeno.appkit.ui.views.inappmessage

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.request.repeatCount
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.animation.doOnEnd
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.screenHeight

/**
 * Length of both the fade-in after showing and the fade-out before dismissing; show converts it to
 * Long for ValueAnimator.
 */
private const val animationDurationInMillis = 200
private val titleHeight = 28.dp
internal val closeButtonSize = 24.dp
private val buttonHeight = 42.dp
/**
 * Dim and transparent share the same RGB and differ only in alpha (0x66 against 0x00), so the ARGB
 * fade between them changes only the backdrop's opacity; toArgb gives the Int that Android views
 * take.
 */
private val dimColor = Color(0x66222222).toArgb()
private val transparentColor = Color(0x00222222).toArgb()

/**
 * Draws the sheet at a fixed height taken from screenHeight(0.6) through px2dp, so content taller
 * than the body scrolls instead of growing the sheet. secondaryLabel decides the footer: null or
 * blank gives a single full-width primary button, and anything else adds a secondary button to its
 * left. Callbacks are passed straight through, and the only state kept here is the body's scroll
 * position.
 */
@Composable
private fun Sheet(
    title: String,
    imageUrl: String?,
    subtitle: String?,
    primaryLabel: String,
    secondaryLabel: String? = null,
    onClose: () -> Unit,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(px2dp(screenHeight(0.6)).dp)
            .background(fillBg)
    ) {
        val (titleRef, closeRef, bodyRef, footerRef) = createRefs()
        // As far from the start as the close button reaches from the end
        val titleStart = createGuidelineFromStart(spacing_M + closeButtonSize)

        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    // The guideline plus spacing_S on this side mirrors the close button's
                    // spacing_M, width and spacing_S on the other side, so the centred text is
                    // centred on the whole sheet and not on the space left of the button.
                    start.linkTo(titleStart, spacing_S)
                    top.linkTo(parent.top, spacing_M)
                    end.linkTo(closeRef.start, spacing_S)
                    height = Dimension.value(titleHeight)
                    width = Dimension.fillToConstraints
                }
                .wrapContentHeight(),
            textAlign = TextAlign.Center,
            style = textStyle.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        IconButton(
            onClick = onClose,
            modifier = Modifier
                .constrainAs(closeRef) {
                    end.linkTo(parent.end, spacing_M)
                    width = Dimension.value(closeButtonSize)
                    // Height follows width, so the close target is a square of closeButtonSize
                    // centred on the title row.
                    height = width
                    centerVerticallyTo(titleRef)
                },
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }

        // The body is stretched between the title's bottom and the footer's top with
        // fillToConstraints in both directions, so its height is whatever the fixed sheet height
        // leaves; verticalScroll lets the image and subtitle run past that.
        ConstraintLayout(
            modifier = Modifier
                .constrainAs(bodyRef) {
                    linkTo(
                        start = parent.start,
                        top = titleRef.bottom,
                        end = parent.end,
                        bottom = footerRef.top,
                        startMargin = spacing_M,
                        topMargin = spacing_M,
                        endMargin = spacing_M,
                        bottomMargin = spacing_M
                    )
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState()),
        ) {
            val (imageRef, subtitleRef) = createRefs()
            val context = LocalContext.current
            // The decoder depends on the platform: ImageDecoderDecoder on Android P and later, and
            // GifDecoder before that.
            val request = ImageRequest.Builder(context)
                .decoderFactory(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoderDecoder.Factory()
                    } else {
                        GifDecoder.Factory()
                    }
                )
                .data(imageUrl)
                .repeatCount(0)
                .allowHardware(false)
                .build()
            // Crop scales the image to cover its box and cuts off what overflows; fill6 shows in
            // any part of the box the image does not cover.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(imageRef) {
                        linkTo(start = parent.start, end = parent.end)
                        top.linkTo(parent.top)
                        width = Dimension.fillToConstraints
                    }
                    .background(fill6),
                contentScale = ContentScale.Crop
            )

            // A null or blank subtitle adds no Text at all, and subtitleRef is then left
            // unattached.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .constrainAs(subtitleRef) {
                            linkTo(start = parent.start, end = parent.end)
                            // With an image URL the subtitle sits spacing_M under the image; with
                            // null it starts at the top of the body.
                            if (imageUrl != null) {
                                top.linkTo(imageRef.bottom, spacing_M)
                            } else {
                                top.linkTo(parent.top)
                            }
                            width = Dimension.fillToConstraints
                        },
                    style = textStyle.body
                )
            }
        }

        // The footer is a strip of fixed buttonHeight pinned spacing_S above the sheet's bottom
        // and inset spacing_M on each side; the body's bottom edge is tied to its top.
        ConstraintLayout(
            modifier = Modifier.constrainAs(footerRef) {
                linkTo(
                    start = parent.start,
                    end = parent.end,
                    startMargin = spacing_M,
                    endMargin = spacing_M
                )
                bottom.linkTo(parent.bottom, spacing_S)
                width = Dimension.fillToConstraints
                height = Dimension.value(buttonHeight)
            }
        ) {
            val (primaryRef, separatorRef, secondaryRef) = createRefs()

            Button(
                onClick = onPrimary,
                modifier = Modifier
                    .border(BorderStroke(1.dp, text1))
                    .background(fill1)
                    .constrainAs(primaryRef) {
                        // On its own, the primary button spans the footer from start to end. With
                        // a secondary button it starts after the separator, and the chain below
                        // sets its width.
                        linkTo(
                            start = if (secondaryLabel.isNullOrBlank()) parent.start else separatorRef.end,
                            top = parent.top,
                            end = parent.end,
                            bottom = parent.bottom
                        )
                        width = Dimension.fillToConstraints
                        height = Dimension.value(buttonHeight)
                    },
                elevation = null,
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = fill1
                ),
            ) {
                Text(
                    text = primaryLabel,
                    color = text3,
                    style = textStyle.button
                )
            }

            // The separator and the secondary button exist only for a non-blank secondaryLabel.
            // This is the same test the primary button used to pick its start anchor, so the two
            // always agree.
            if (!secondaryLabel.isNullOrBlank()) {
                // secondary button
                Spacer(
                    modifier = Modifier.constrainAs(separatorRef) {
                        linkTo(
                            start = secondaryRef.end,
                            top = parent.top,
                            end = primaryRef.start,
                            bottom = parent.bottom
                        )
                        width = Dimension.value(spacing_S)
                    }
                )
                Button(
                    onClick = onSecondary,
                    modifier = Modifier
                        .border(BorderStroke(1.dp, text1))
                        .background(fillBg)
                        .constrainAs(secondaryRef) {
                            linkTo(
                                start = parent.start,
                                top = parent.top,
                                end = separatorRef.start,
                                bottom = parent.bottom
                            )
                            width = Dimension.fillToConstraints
                            height = Dimension.value(buttonHeight)
                        },
                    elevation = null,
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = fillBg
                    ),
                ) {
                    Text(
                        text = secondaryLabel,
                        color = text1,
                        style = textStyle.button
                    )
                }

                // Spread over two fillToConstraints buttons with a fixed-width separator between
                // them splits the leftover width equally. For example, a 320dp footer with an 8dp
                // separator gives each button 156dp, with the secondary on the left and the
                // primary on the right.
                createHorizontalChain(
                    secondaryRef,
                    separatorRef,
                    primaryRef,
                    chainStyle = ChainStyle.Spread
                )
            }
        }
    }
}

/**
 * Shows the in-app message sheet at the bottom of a dimmed full-screen dialog. The primary button
 * carries negativeText and runs positiveClick; the secondary one carries positiveText and runs
 * negativeClick. Every way out fades the dim away, closes the dialog and calls dismiss.
 */
object BottomSheet {
    /**
     * Each call builds a new dialog, root and ComposeView, so sheets shown one after another share
     * nothing. The steps run in order: build the view tree, attach it, register the dismiss
     * listener, show the dialog, then start the fade-in.
     */
    fun show(
        context: Context,
        title: String,
        imageUrl: String?,
        subTitle: String?,
        negativeText: String,
        negativeLink: String?,
        positiveText: String?,
        positiveLink: String?,
        dismiss: () -> Unit,
        positiveClick: () -> Unit,
        negativeClick: () -> Unit,
    ) {
        // The translucent theme without a title bar lets the screen behind show through wherever
        // root's animated background is still transparent.
        val dialog = ComponentDialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        val root = FrameLayout(context)
        // Each call starts a new animator from one ARGB color to the other and writes every frame
        // into root's background. When end is given, it runs once the animation finishes.
        fun fade(from: Int, to: Int, end: (() -> Unit)? = null) = ValueAnimator.ofArgb(from, to).apply {
            duration = animationDurationInMillis.toLong()
            addUpdateListener { root.setBackgroundColor(it.animatedValue as Int) }
            end?.let { doOnEnd { it() } }
        }.start()
        // closing is local to this call of show and captured by close, so the guard belongs to one
        // sheet. A second tap during the fade-out returns early, so the dialog is dismissed and
        // the action run only once.
        var closing = false
        fun close(action: (() -> Unit)? = null) {
            if (closing) return
            closing = true
            // Dismissal waits for the end of the fade-out so the backdrop clears before the window
            // goes away; the action runs after dialog.dismiss() has been called.
            fade(dimColor, transparentColor) {
                dialog.dismiss()
                action?.invoke()
            }
        }
        // MATCH_PARENT width, WRAP_CONTENT height and Gravity.BOTTOM pin the sheet to the bottom
        // of the full-screen root, and the area above it is the dimmed backdrop.
        root.addView(
            ComposeView(context).apply {
                setContent {
                    // onClose passes no action, so the close button only fades out and dismisses
                    // the dialog.
                    Sheet(
                        title = title,
                        imageUrl = imageUrl,
                        subtitle = subTitle,
                        primaryLabel = negativeText,
                        secondaryLabel = positiveText,
                        onClose = { close() },
                        onPrimary = { close(positiveClick) },
                        onSecondary = { close(negativeClick) },
                    )
                }
            },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        dialog.setContentView(root)
        // dismiss is tied to the dialog rather than to close, so it runs on any dismissal of this
        // dialog, including one that does not go through close.
        dialog.setOnDismissListener { dismiss() }
        dialog.show()
        // The fade-in starts after show(), taking root from transparent to the dim color with no
        // end action.
        fade(transparentColor, dimColor)
    }
}
