package com.raldeno.appkit.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.appkit.R
import com.raldeno.appkit.databinding.ViewMarqueeViewBinding
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.px2dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Calculates the view width when the given [text] is applied.
 * @return The width of the view in pixels.
 */
private fun TextView.measuredWidthWithText(text: String): Float {
    // The start padding holds the scroll offset, so it is cleared to measure the text alone. The
    // text and padding stay changed afterwards, so callers must set them again.
    setPadding(0, 0, 0, 0)
    this.text = text
    // An unconstrained measure gives the single-line width the text wants, whatever this view's
    // bounds.
    measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    return measuredWidth.toFloat()
}

/**
 * A View implementation that mimics the Android's default scroll effect with a text.
 *
 * The underlying implementation uses a single [TextView] whose text is repeated and shifted
 * through its start padding to apply the desired effect.
 */
class MarqueeView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    companion object {
        /** Default and minimum frames per second. **/
        private const val DEFAULT_FRAME_RATE = 30

        /** Whitespace char. **/
        private const val BLANK = " "
    }

    private val binding = ViewMarqueeViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val messageView: TextView get() = binding.tvMessage

    /** Text scrolling speed */
    private var speed = 1.0f

    /** Whitespace in pixels between the contents at the ends of any two loops*/
    private var spacing = 0

    /** If true, this view will stop scrolling when the full contents
     * can be displayed in the bounds of this view. */
    private var disableWhenFits = false

    /** Whether the scrolling is running. */
    val isRunning: Boolean get() = running

    /** Delay in milliseconds between two scrolling frames. */
    private val frameDelay: Long

    /** A [TextView]'s measured width */
    private var textWidth = 0f

    /** Whether this view's content width fits in inside it's scrolling bounds. */
    private var fitsWidth = false

    /** Reacts onto any [MarqueeView.start] call. */
    private var tickJob: Job? = null

    /** Defines the current X offset of the text we're scrolling. */
    var offset = 0f
        private set

    /** Whether this view is scrolling or not. */
    private var running = false

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MarqueeView)
        try {
            spacing = typedArray.getDimensionPixelSize(
                R.styleable.MarqueeView_space,
                R.dimen.spacing_S_PLUS.dimen()
            )
            // Speed is the number of pixels taken off the offset each frame. For example, 1.0 at
            // 30 fps moves 30 px per second. Without the attribute it is 0 and the text does not
            // move.
            speed = typedArray.getFloat(R.styleable.MarqueeView_speed, 0.0f)
            messageView.setTextAppearance(
                typedArray.getResourceId(
                    R.styleable.MarqueeView_contentStyle,
                    R.style.S
                )
            )
            messageView.setTextColor(
                typedArray.getResourceId(
                    R.styleable.MarqueeView_textColor,
                    R.color.text1
                ).colorInt()
            )
            disableWhenFits = typedArray.getBoolean(
                R.styleable.MarqueeView_disableMarqueeWhenContentFullyDisplayed,
                false
            )
            // The frame rate is clamped to 30..60, which gives a frame delay of 33 ms down to 16
            // ms after integer division.
            val fps = typedArray.getInt(
                R.styleable.MarqueeView_frameRate,
                DEFAULT_FRAME_RATE
            ).coerceIn(
                DEFAULT_FRAME_RATE,
                DEFAULT_FRAME_RATE.times(2)
            )
            frameDelay = 1000L / fps
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Gets the string we'll add on the text's end acting as a space.
     */
    private fun getSpaceBlanks(): String {
        // This runs after updateText has zeroed the padding, so the blank's width excludes the
        // scroll offset.
        this.messageView.text = BLANK
        messageView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val messageMeasuredWidth = messageView.measuredWidth.toFloat()
        // This is the number of blanks needed to cover the spacing. For example, spacing 12 with a
        // 4 px blank gives 3. It falls back to 1 when either value is zero. The inclusive loop
        // below appends repeTime + 1 blanks.
        val repeTime =
            if (spacing > 0 && messageMeasuredWidth > 0) ceil(spacing / messageMeasuredWidth,).toInt() else 1
        val stringBuilder: StringBuilder = StringBuilder(repeTime)
        for (i in 0..repeTime) {
            stringBuilder.append(BLANK)
        }
        return stringBuilder.toString()
    }

    /**
     * If for some reason the default configuration by XML is not enough, this method can be called
     * to interact with the underlying View Binding directly and have absolute control over the view.
     * @param configuration The code (lambda) that will operate directly onto the underlying View Binding.
     */
    fun configure(configuration: (ViewMarqueeViewBinding) -> Unit) {
        configuration(binding)
    }

    private fun updateText(text: String) {
        val textWidth = this.messageView.measuredWidthWithText(text)
        // width is only valid after layout, which is why start() defers this call through post.
        fitsWidth = textWidth <= this.width
        if (fitsWidth) {
            if (disableWhenFits) {
                this.textWidth = textWidth
                return
            }
        }
        var finalText = text
        val space = getSpaceBlanks()
        // The separator is appended once, so text that already ends with it is not padded twice.
        if (!text.endsWith(space)) {
            finalText += space
        }
        this.textWidth = this.messageView.measuredWidthWithText(finalText)
        var builder = ""
        if (this.textWidth > 0f) {
            // One copy more than the bounds need, so that a shift of up to one copy width leaves
            // no gap. For example, width 300 and textWidth 120 give 4 copies. A zero textWidth
            // leaves the text empty.
            val repeatTime = ceil(this.width.toDouble() / this.textWidth).toInt() + 1
            repeat(repeatTime) { _ ->
                builder += finalText
            }
        }
        this.messageView.text = builder
        // Measuring cleared the padding, so the current offset is restored here.
        this.messageView.setPadding(offset.toInt(), 0, 0, 0,)
    }

    /**
     * Start execution of the frame animation loop if not already running.
     * @param text The [CharSequence] that will be scrolling.
     * @param startOffset The starting X offset in pixels of the [text].
     * @param delay Time in Milliseconds initial time before scrolling.
     */
    fun start(
        text: CharSequence,
        startOffset: Float = this.offset,
        delay: Long? = null
    ) {
        // Calls made while running or with blank text are ignored, so call stop() before starting
        // with new text. The default startOffset resumes where stop() left off.
        if (!running && !text.isBlank()) {
            this.offset = startOffset
            // Posted so that updateText sees this view's laid-out width.
            post {
                updateText(text.toString())
                // When the content fits and disableWhenFits is set, the loop is not started and
                // running stays false.
                if (!disableWhenFits || !fitsWidth) {
                    running = true
                    startJob(delay)
                }
            }
        }
    }

    private fun startJob(delay: Long? = null) {
        tickJob?.cancel()
        // The scope is not tied to any lifecycle; only stop() and detaching cancel it. Main is
        // required because tick changes views.
        tickJob = CoroutineScope(Dispatchers.Main).launch {
            delay?.let { delay(it) }
            tick()
        }
    }

    /** Stops any movement. */
    fun stop() {
        tickJob?.cancel()
        running = false
        messageView.setPadding(offset.toInt(), 0, 0, 0,)
    }

    /** Runs in the infinite loop when currently scrolling. */
    private suspend fun tick() {
        offset -= speed
        // The copies repeat every textWidth, so once the text has moved one full copy left, the
        // offset jumps forward by that amount with no visible change. For example, textWidth 120
        // and offset -121 become -1.
        if (offset < 0 && this.textWidth <= kotlin.math.abs(offset)) {
            offset = this.textWidth - kotlin.math.abs(offset)
        }
        messageView.setPadding(offset.toInt(), 0, 0, 0,)
        // The loop only ends through cancellation, which takes effect at this delay.
        delay(frameDelay)
        tick()
    }

    override fun onDetachedFromWindow() {
        // Stops the loop so it does not keep running after the view leaves the window.
        stop()
        super.onDetachedFromWindow()
    }
}
