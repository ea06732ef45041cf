/*
 * Draws one line of text: a title, then after a spacing_XS gap an optional description in
 * brackets, cutting whichever part overflows with an ellipsis. Setting content precomputes
 * cumulative per-character end offsets for both strings and invalidates. onDraw compares those
 * offsets with the view width to decide how many characters fit. If the title alone overflows,
 * only the shortened title is drawn, and both parts are vertically centred through
 * centerBaselineForHeight.
 */
package com.raldeno.listingslice.filter.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.listingslice.R

private const val STRING_ELLIPSIS = "..."
private const val STRING_LEFT_BRACKET = "("
private const val STRING_RIGHT_BRACKET = ")"

class FilterSubHeaderTextView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    var content: Content? = null
        set(value) {
            field = value
            // Null when there is no content or the title is empty, which makes onDraw skip the
            // title and start the description at the spacing offset.
            titleEndPositions =
                value?.takeIf { it.title.isNotEmpty() }
                    ?.let {
                        FloatArray(it.title.length).apply { paintForTitle.getTextWidths(it.title, this) }
                            .getToEndPositionList()
                    }
            // Description widths are measured with the title paint
            descriptionEndPositions =
                value?.description
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        FloatArray(it.length).apply {
                            paintForTitle.getTextWidths(it, this)
                        }.getToEndPositionList()
                    }
            invalidate()
        }

    /**
     * Entry i is the x offset where character i ends, so the last entry is the full string width.
     */
    private var titleEndPositions: List<Float>? = null
    private var descriptionEndPositions: List<Float>? = null

    private val paintForDescription: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.text2)
            typeface = ResourcesCompat.getFont(context, R.font.noto_sans_regular)
            textSize = context.resources.getDimension(R.dimen.font_medium)
            // Paint has no minimumHeight, so this resolves to the enclosing View's minimumHeight
            // and sets the view's minimum height to 22dp when this paint is first created.
            minimumHeight = 22.dp2px.toInt()
        }
    }

    private val paintForTitle: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.text1)
            typeface = ResourcesCompat.getFont(context, R.font.noto_sans_regular)
            textSize = context.resources.getDimension(R.dimen.font_medium)
            minimumHeight = 22.dp2px.toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val content = content ?: return

        val measureAvailableWidth = width.toFloat()

        var drawTextStartX = 0f

        titleEndPositions?.takeIf { it.isNotEmpty() }?.let {
            val drawTitleEndX = it.last()
            // A gray title only borrows the description paint's colour; the offsets and the
            // ellipsis width here still come from paintForTitle.
            val drawPaint =
                if (content.isTitleColorGray) paintForDescription else paintForTitle
            val centerFontMetrics = drawPaint.fontMetrics

            if (drawTitleEndX > measureAvailableWidth) {

                val measureAvailableWidthForDraw =
                    measureAvailableWidth - paintForTitle.measureText(STRING_ELLIPSIS)
                // Offsets only grow, so counting those within the limit gives the length of the
                // prefix that fits; e.g. offsets 10, 20, 30, width 25 and ellipsis 6 leave 19, so
                // one character is kept.
                val titleTextLength =
                    it.filter { endPosition -> endPosition <= measureAvailableWidthForDraw }.size

                val drawRawString =
                    content.title.take(titleTextLength) + STRING_ELLIPSIS

                canvas.drawText(
                    drawRawString,
                    drawTextStartX,
                    centerFontMetrics.centerBaselineForHeight(this.height),
                    drawPaint
                )
                // Returning here skips the description entirely once the title has filled the
                // line.
                return
            } else {
                canvas.drawText(
                    content.title,
                    drawTextStartX,
                    centerFontMetrics.centerBaselineForHeight(this.height),
                    drawPaint
                )
                drawTextStartX += drawTitleEndX
            }
        }

        // The gap is added even with no title, so the description then starts at the spacing
        // offset.
        drawTextStartX += context.resources.getDimensionPixelOffset(R.dimen.spacing_XS)

        val availableDescriptionMaxWidth =
            measureAvailableWidth - drawTextStartX

        descriptionEndPositions?.takeIf { it.isNotEmpty() }?.let {
            val drawDescriptionEndX = it.last()
            val centerFontMetrics = paintForDescription.fontMetrics

            content.description?.let { description ->

                val widthOfBracketPair =
                    paintForDescription.measureText("$STRING_LEFT_BRACKET$STRING_RIGHT_BRACKET")
                // Space left for the description text itself once both brackets are reserved.
                val realPerfectDrawSpace = availableDescriptionMaxWidth - widthOfBracketPair

                if (drawDescriptionEndX <= realPerfectDrawSpace) {
                    canvas.drawText(
                        "$STRING_LEFT_BRACKET$description$STRING_RIGHT_BRACKET",
                        drawTextStartX,
                        centerFontMetrics.centerBaselineForHeight(this.height),
                        paintForDescription
                    )
                } else {

                    // The ellipsis sits inside the brackets, so its width comes out of the same
                    // bracket-reduced space before fitting characters are counted.
                    val shouldDrawMeasureWidth =
                        realPerfectDrawSpace - paintForDescription.measureText(STRING_ELLIPSIS)

                    val descriptionTextLength =
                        it.filter { endPosition -> endPosition <= shouldDrawMeasureWidth }.size

                    val drawRawString =
                        "$STRING_LEFT_BRACKET${description.substring(
                            0,
                            descriptionTextLength
                        )}$STRING_ELLIPSIS$STRING_RIGHT_BRACKET"

                    canvas.drawText(
                        drawRawString,
                        drawTextStartX,
                        centerFontMetrics.centerBaselineForHeight(this.height),
                        paintForDescription
                    )
                }

            }
        }
    }

    data class Content(
        val title: String,
        val isTitleColorGray: Boolean,
        val description: String?,
    )

}

/**
 * Centres the text's top-to-bottom box in height: e.g. height 40, top -20, bottom 5 gives 20 +
 * 12.5 - 5 = 27.5, so the text spans 7.5 to 32.5 around 20.
 */
private fun Paint.FontMetrics.centerBaselineForHeight(height: Int): Float {
    val baseline: Double = height / 2.0 + (bottom - top) / 2.0 - bottom
    return baseline.toFloat()
}

/**
 * Running sum of character widths; lastOrNull reads the list being built, so widths 3, 4, 5 become
 * 3, 7, 12.
 */
private fun FloatArray.getToEndPositionList(): List<Float> = buildList {
    this@getToEndPositionList.forEach { value ->
        add((lastOrNull() ?: 0f) + value)
    }
}
