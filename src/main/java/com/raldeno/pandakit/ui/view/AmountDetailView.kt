/*
 * Shows a price breakdown panel in a separate application window over the host, with a partly
 * transparent backdrop and a Compose body that slides in and out. show() fills the Compose content
 * from an AmountContentUiState, adds the view to the WindowManager and animates after the next
 * layout pass; dismiss() animates back, clears the content and removes the window. isTransitioning
 * gates both, so overlapping taps do nothing while an animation runs. Because the window sits
 * outside the activity's view tree, the view supplies its own lifecycle owner and a recomposer
 * tied to attach and detach. The composables below render the header, product images, detail rows,
 * a collapsible discount list, and the currency and shipping sections.
 */
package com.raldeno.pandakit.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.compositionContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.databinding.ViewPromotionDetailBinding
import com.raldeno.pandakit.uimodel.AmountContentHeaderUiState
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.AmountDiscountItemsUiState
import com.raldeno.pandakit.uimodel.DetailItem
import com.raldeno.pandakit.uimodel.DiscountItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One instance moves in and out of the window: construction sets window parameters, backdrop
 * dismissal and Compose owners once, then show and dismiss reuse them.
 */
internal class AmountDetailView constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {
    /**
     * The inflated children are attached to this layout, which later constrains compose_view by
     * id.
     */
    private val binding: ViewPromotionDetailBinding =
        ViewPromotionDetailBinding.inflate(LayoutInflater.from(context), this)
    private val dimView = binding.dimBackgroundView
    private val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Reused on every show, which sets height and y just before addView.
     */
    private val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private val composeView = binding.composeView
    /**
     * Set at the start of show or dismiss and cleared when its animation completes or an exception
     * is caught; while set, show, backdrop taps and non-forced dismiss do nothing.
     */
    private var isTransitioning = false

    /**
     * Non-null only while attached: created in onAttachedToWindow, cancelled and cleared in
     * onDetachedFromWindow.
     */
    private var recomposer: Recomposer? = null

    /**
     * Told when the panel is added and when a dismissal begins, before it animates out.
     */
    var eventListener: EventListener? = null

    init {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
        // Not focusable and not touch-modal, so the window takes no key focus and touches outside
        // its bounds reach the window behind; no layout limits lets it extend beyond the screen.
        layoutParams.flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Translucent so the partly transparent backdrop shows the app beneath.
        layoutParams.format = PixelFormat.TRANSLUCENT
        clipToPadding = true

        // Clickable so taps on the panel are consumed here and do not reach the backdrop's dismiss
        // handler.
        composeView.isClickable = true

        // A backdrop tap closes with animation; it is ignored while a show or dismiss animation
        // runs.
        dimView.setOnClickListener {
            if (!isTransitioning) {
                dismiss()
            }
        }

        setupComposeView()
    }

    /**
     * Replaces the composition with one built from uiState; its close icon calls an animated
     * dismiss.
     */
    fun updateAmountDetail(uiState: AmountContentUiState) {
        composeView.setContent {
            AmountDetailContent(uiState) { dismiss() }
        }
    }

    fun isAttached(): Boolean {
        // The parent is set when WindowManager adds this root view and cleared when removal
        // completes, so this reports whether the panel is in its window.
        return parent != null
    }

    private fun setupComposeView() {
        // The window lies outside any activity view tree, so this owner serves as lifecycle and
        // saved-state owner; restoreState gets null and ON_CREATE is dispatched before it is set
        // on composeView.
        val lifecycleOwner = CustomLifecycleOwner()
        lifecycleOwner.restoreState(null)
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        composeView.setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)

        // Places the panel full width with its top on the parent's bottom edge, so at translationY
        // 0 it sits just below the window and updateContentView slides it up by its own height.
        // Its height is fixed to screenHeight(0.65) pixels.
        ConstraintSet().also { cs ->
            cs.clone(cs)
            val target = R.id.compose_view
            cs.clear(target)
            cs.connect(target, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.connect(target, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            cs.connect(target, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            cs.constrainHeight(target, screenHeight(0.65).toInt())
            cs.applyTo(this)
        }
    }

    // The view lives in its own window, so it needs its own recomposer; it runs only while the
    // view is attached.
    private fun startRecomposer() {
        // Recomposition and the loop coroutine run on this thread's Android UI dispatcher;
        // onAttachedToWindow calls this on the UI thread.
        val recomposerContext = AndroidUiDispatcher.CurrentThread
        val newRecomposer = Recomposer(recomposerContext)
        recomposer = newRecomposer
        // Routes the compose view's composition through this recomposer instead of one looked up
        // from the window.
        composeView.compositionContext = newRecomposer

        // The scope is not kept; the loop returns once the recomposer is cancelled on detach.
        CoroutineScope(recomposerContext).launch {
            newRecomposer.runRecomposeAndApplyChanges()
        }
    }

    override fun onAttachedToWindow() {
        // Avoids starting a second recomposer if attach is reported again without a detach.
        if (recomposer == null) {
            startRecomposer()
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the recompose loop; the next show attaches again and builds a new recomposer.
        recomposer?.cancel()
        recomposer = null
    }

    /**
     * Does nothing while attached or mid-animation, or when height is 0. Example: show(height =
     * 1200, y = 300, uiState) fills the content, adds a 1200-pixel window at y 300, notifies the
     * listener, then slides the panel in after layout.
     */
    fun show(
        height: Int = 0,
        y: Int = 0,
        uiState: AmountContentUiState,
        animate: Boolean = true
    ) {
        if (!isTransitioning && !isAttached() && height != 0) {
            isTransitioning = true
            try {
                updateAmountDetail(uiState)
                layoutParams.height = height
                layoutParams.y = y
                // If addView or the listener throws, the catch clears isTransitioning so later
                // calls are not locked out.
                windowManager.addView(this, layoutParams)
                eventListener?.onAmountDetailShow(this)

                // Posted so composeView has been laid out and its height is known; read earlier,
                // the slide distance would be 0.
                composeView.post {
                    updateContentView(true, animate) {
                        isTransitioning = false
                    }
                }
            } catch (_: Exception) {
                isTransitioning = false
            }
        }
    }

    /**
     * Example, showing a 1000-pixel panel: backdrop alpha goes from 0 to 0.7 and translationY from
     * 0 to -1000, in 30 steps of about 0.0233 and -33.3 over 150 ms; hiding runs the same path
     * backwards.
     */
    private fun updateContentView(
        isShow: Boolean = true,
        animate: Boolean = true,
        completion: (() -> Unit)? = null
    ) {
        val startAlpha = if (isShow) ALPHA_0 else ALPHA_1
        val endAlpha = if (isShow) ALPHA_1 else ALPHA_0
        // Read at call time, so the result depends on layout having run.
        val contentViewHeight = composeView.height.toFloat()
        val startY = if (isShow) 0f else -contentViewHeight
        val endY = if (isShow) -contentViewHeight else 0f

        if (animate) {
            val stepAlpha = (endAlpha - startAlpha) / STEPS
            val stepY = (endY - startY) / STEPS
            // Animates the integer step from 0 to STEPS; each frame computes alpha and offset
            // linearly from it, so dropped frames skip steps but the last frame lands on the exact
            // end values.
            val animator = ValueAnimator.ofInt(0, STEPS).apply {
                duration = ANIMATION_DURATION
                addUpdateListener {
                    val step = animatedValue as Int
                    dimView.alpha = startAlpha + step * stepAlpha
                    composeView.translationY = startY + step * stepY
                    // The final update delivers STEPS, so completion runs as the animation ends.
                    if (step == STEPS) {
                        completion?.invoke()
                    }
                }
            }
            animator.start()
        } else {
            // Without animation the end state is set at once and completion runs before this
            // returns.
            dimView.alpha = endAlpha
            composeView.translationY = endY
            completion?.invoke()
        }
    }

    /**
     * A forced dismissal ignores isTransitioning and the attached check and removes the window at
     * once, even during an animation; for a view not in a window removeView throws and the catch
     * clears the flag.
     */
    fun dismiss(animate: Boolean = true, isForce: Boolean = false) {
        if (isForce || (!isTransitioning && isAttached())) {
            isTransitioning = true
            try {
                // The listener is told before any animation, and also on a forced dismiss.
                eventListener?.onAmountDetailDismiss(this)
                if (isForce) {
                    // Clearing the content drops the panel's composables before the window is
                    // removed.
                    composeView.setContent { }
                    windowManager.removeView(this)
                    isTransitioning = false
                } else {
                    updateContentView(false, animate) {
                        composeView.setContent { }
                        // Rechecked because a forced dismiss during the slide-out may already have
                        // removed the window.
                        if (isAttached()) {
                            windowManager.removeView(this)
                        }
                        isTransitioning = false
                    }
                }
            } catch (_: Exception) {
                isTransitioning = false
            }
        }
    }

    /**
     * Both callbacks default to no-ops, so implementers override only what they need.
     */
    interface EventListener {
        fun onAmountDetailShow(detailView: AmountDetailView) {}
        fun onAmountDetailDismiss(detailView: AmountDetailView) {}
    }

    companion object {
        /**
         * STEPS is the number of animation increments; ALPHA_1 is the backdrop alpha when fully
         * shown, ALPHA_0 when hidden.
         */
        private const val STEPS = 30
        private const val ANIMATION_DURATION = 150L
        private const val ALPHA_0 = 0f
        private const val ALPHA_1 = 0.7f
    }
}

/**
 * The header stays fixed above a scrolling column; product images and top items always show, while
 * the discount, bottom and shipping sections are left out when their data is null or empty, and
 * the currency row when hasExtras is false.
 */
@Composable
internal fun AmountDetailContent(
    state: AmountContentUiState,
    closeAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(fillBg)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AmountDetailHeader(state = state.headerUiState, closeAction = closeAction)

        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // productLabels entries are passed to the image loader as models.
            AmountDetailProductImages(state.productLabels) // Display Products Image

            HorizontalSpacer(height = spacing_M) // Spacing

            AmountDetailItems(items = state.topItems) // Display Top Section

            if (state.discountItems != null) // Discount detail list
                AmountDiscountItems(state = state.discountItems)

            if (state.bottomItems?.isNotEmpty() == true) { // Display Bottom Section
                HorizontalSpacer(height = spacing_S)
                AmountDetailItems(items = state.bottomItems)
            }

            if (state.hasExtras) { // Display Default Currency Section
                AmountDefaultCurrencyAndLabel(
                    state = state
                )
            }

            Spacer(Modifier.weight(1f))

            HorizontalSpacer(height = spacing_M) // Spacing

            // Shipping rows get the fill6 background, vertical padding and tighter spacing,
            // wrapped in thin spacers.
            state.shippingItems?.let { // Display Shipping Section
                HorizontalSpacer(height = spacing_XXS) // Spacing
                AmountDetailItems(
                    items = it,
                    backgroundColor = fill6,
                    verticalPadding = spacing_S,
                    spacing = spacing_XXS
                )
                HorizontalSpacer(height = spacing_XXS) // Spacing
            }
        }
    }
}

/**
 * Centered title and subtitle with the close icon overlaid at the end; the column's extra
 * horizontal padding keeps centered text from running under the icon.
 */
@Composable
private fun AmountDetailHeader(
    state: AmountContentHeaderUiState,
    closeAction: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 15.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = spacing_L,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and subtitle are string resource ids, each limited to one line with an
            // ellipsis.
            Text(
                text = stringResource(id = state.title),
                modifier = Modifier
                    .fillMaxWidth()
                    .setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_TITLE.value),
                style = textStyle.L_Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Text(
                text = stringResource(id = state.subTitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_SUBTITLE.value),
                color = text2,
                style = textStyle.S,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The icon has no content description; tapping it calls closeAction, which
        // AmountDetailView passes as an animated dismiss.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(icon_Size_XS)
                .clickNoIndication { closeAction() },
        )
    }
}

/**
 * Renders each DetailItem as a row with the title at the start and the subtitle at the end; the
 * defaults suit the top and bottom sections, and shipping overrides them.
 */
@Composable
private fun AmountDetailItems(
    items: List<DetailItem>,
    backgroundColor: Color = fillBg,
    verticalPadding: Dp = 0.dp,
    spacing: Dp = spacing_S
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = verticalPadding
            ),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title
                if (it.title != null) {
                    // The weight lets a long title take the leftover width and wrap, while the
                    // unweighted subtitle keeps its natural size.
                    Text(
                        text = it.title.value,
                        modifier = Modifier
                            .weight(1f)
                            .setContentDesc(it.title.contentDescription)
                            .padding(end = spacing_XS_PLUS),
                        color = it.title.color,
                        style = it.title.style
                    )

                    VerticalSpacer(width = spacing_S_PLUS)
                } else {
                    // With no title, this weighted spacer pushes the subtitle to the end of the
                    // row.
                    Spacer(Modifier.weight(1f))
                }

                // Subtitle
                Text(
                    text = it.subtitle.value,
                    modifier = Modifier
                        .setContentDesc(it.subtitle.contentDescription)
                        .then(
                            it.more?.let { doMore ->
                                Modifier.clickNoIndication(
                                    onClick = doMore
                                )
                            } ?: Modifier)
                        ,
                    color = it.subtitle.color,
                    style = it.subtitle.style,
                    textAlign = TextAlign.End
                )
                // The same non-null more action makes the subtitle clickable above and adds this
                // chevron, so the two always appear together.
                if (it.more != null) {
                    VerticalSpacer(width = spacing_XS)
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right_small),
                        contentDescription = null,
                        modifier = Modifier.height(icon_Size_XXS),
                        tint = fill3
                    )
                }
            }
        }
    }
}

/**
 * A horizontal strip of 64 dp image tiles in an 80 dp tall row; the Modulate tint multiplies each
 * image's colors by fill6.
 */
@Composable
private fun AmountDetailProductImages(images: List<String>) {
    LazyRow(
        modifier = Modifier
            .height(80.dp)
            .fillMaxWidth()
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = spacing_XS_PLUS
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing_XS)
    ) {
        // Each string is handed to GlideAsyncImage as its load model.
        items(images) { image ->
            GlideAsyncImage(
                modifier = Modifier
                    .size(64.dp)
                    .background(fill6)
                    .padding(spacing_XS)
                    .setContentDesc(PandaKitContentDescription.IV_PRICE_DETAIL_PRODUCT_SLIDES.value),
                model = image,
                colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
            )
        }
    }
}

/**
 * Product image on the left and, end-aligned beside it, the price followed by one row per promo.
 */
@Composable
private fun AmountDiscountItem(item: DiscountItem) {
    @Suppress("MagicNumber")
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GlideAsyncImage(
            modifier = Modifier
                .padding(end = spacing_S_PLUS)
                .size(44.dp)
                .background(fill6)
                .setContentDesc(PandaKitContentDescription.IV_PRICE_DETAIL_PRODUCT.value),
            model = item.image,
            colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
        )
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing_XXS),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = item.price, modifier = Modifier
                    .setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_PRODUCT_TOTAL.value),
                color = text1, style = LatinStyle.F13
            )

            // Each promo is a triple: a string resource id for the label, the amount shown in red,
            // and that amount's content description.
            item.promos.forEach {
                Row(
                    modifier = Modifier, horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = it.first),
                        modifier = Modifier.padding(end = spacing_XXS),
                        color = text2,
                        style = textStyle.XS
                    )
                    Text(
                        text = it.second, modifier = Modifier
                            .setContentDesc(it.third),
                        color = textRed,
                        style = textStyle.XS
                    )
                }

            }
        }

    }
}

/**
 * Starts collapsed; a tap anywhere in the column, on the header or the expanded list, toggles it.
 */
@Composable
private fun AmountDiscountItems(state: AmountDiscountItemsUiState) {
    var isExpanded by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .clickNoIndication { isExpanded = !isExpanded },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = spacing_S)
                .padding(horizontal = spacing_S_PLUS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.weight(1f))

            Text(
                text = stringResource(id = state.title),
                modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_PRODUCT_DETAIL_ENTRANCE.value),
                color = text2, style = textStyle.S
            )

            Icon(
                painter = painterResource(
                    id = if (!isExpanded)
                        R.drawable.ic_chevron_down_small
                    else
                        R.drawable.ic_chevron_up_small
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = spacing_XS)
                    .height(icon_Size_XXS),
                tint = fill2
            )

        }
        // The item rows are composed only while expanded.
        if (isExpanded) {
            Column(
                modifier = Modifier
                    .padding(top = spacing_S)
                    .background(fill6)
                    .padding(
                        horizontal = spacing_S_PLUS,

                        )
                    .padding(vertical = spacing_S)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.spacedBy(spacing_S),
                horizontalAlignment = Alignment.Start
            ) {
                state.discountItems.forEach { AmountDiscountItem(it) }
            }
        }
    }
}

/**
 * A right-aligned row with the default-currency total and the tax tip, each shown only when
 * non-null; the gap before the tip comes with the tip, so it shows even without a total.
 */
@Composable
private fun AmountDefaultCurrencyAndLabel(
    state: AmountContentUiState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth() // width=match_parent
            .padding(
                horizontal = spacing_S_PLUS,
                vertical = 0.dp
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,   // MARKER: 居中对齐
    ) {
        state.totalDefaultCurrencyValue?.let {
            Text(
                text = it,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.S
            )
        }
        state.taxTip?.let {
            VerticalSpacer(width = spacing_XS)
            Text(
                text = it,
                modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_PRICE_DETAIL_DESC.value),
                color = text2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.S
            )
        }
    }
}
