package com.raldeno.accountslice.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.PidImageType
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString

/**
 * The overlay of the PID camera: the preview is dimmed except for an ID-card-shaped frame in the
 * middle, and a hint under the frame names the side of the card to photograph.
 *
 * (The first commit's PidCameraFragment adds this view but the class itself was not in it; written
 * for the camera page from the fragment's use of it: a full-size view with an [imageType].)
 */
class MaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * The side being photographed; FRONT is the photo side, BACK the emblem side.
     */
    var imageType: PidImageType = PidImageType.FRONT
        set(value) {
            field = value
            invalidate()
        }

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2.dp2px
    }
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 14.dp2px
    }
    private val frame = RectF()
    private val cutOut = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An ID card is 85.6 x 54 mm; the frame takes the width less 24dp on each side.
        val margin = 24.dp2px
        val frameWidth = width - 2 * margin
        val frameHeight = frameWidth * 54f / 85.6f
        val top = (height - frameHeight) / 2f
        frame.set(margin, top, margin + frameWidth, top + frameHeight)
        val radius = 8.dp2px

        cutOut.reset()
        cutOut.fillType = Path.FillType.EVEN_ODD
        cutOut.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        cutOut.addRoundRect(frame, radius, radius, Path.Direction.CW)
        canvas.drawPath(cutOut, dimPaint)
        canvas.drawRoundRect(frame, radius, radius, framePaint)

        val hint = localizedString(
            if (imageType == PidImageType.FRONT) R.string.account_pid_id_upload_error_image_wrong_side_a_text
            else R.string.account_pid_id_upload_error_image_wrong_side_b_text
        )
        canvas.drawText(hint, width / 2f, frame.bottom + 32.dp2px, hintPaint)
    }
}
