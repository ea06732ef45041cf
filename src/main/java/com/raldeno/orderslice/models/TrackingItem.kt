/*
 * Turns a tracking event into one timeline row of the order tracking list. fromEvent sizes the
 * icon by whether the event has a title, formats the event time in UTC and passes the description
 * through reformatDescription. reformatDescription makes a phone number found in the text
 * tappable, and tapping it opens a confirm dialog whose positive button dials the number.
 */
package com.raldeno.orderslice.models

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appkit.utils.dialAction
import com.raldeno.appservice.order.OrderTracking
import com.raldeno.orderslice.R
import com.raldeno.pandakit.automation.setContentDescription
import org.joda.time.DateTimeZone

/**
 * When built by fromEvent, finalLineVisibility stays VISIBLE and trackingNumber stays null.
 * finalSpaceHeight is the spacing_M dimension in pixels, read from the app context at
 * construction.
 */
data class TrackingItem(
    var iconType: IconType,
    var textColor: Int,
    val date: String?,
    val title: String?,
    var description: SpannableString?,
    var finalLineVisibility: Int = View.VISIBLE,
    var finalSpaceHeight: Int = appConfig.context.resources.getDimensionPixelSize(
        R.dimen.spacing_M
    ),
    var trackingNumber: String? = null
) : TrackingBase(TrackingType.ITEM) {

    companion object {
        fun fromEvent(event: OrderTracking.LabelTracking.Event): TrackingItem {
            // A null or blank title gets the small icon, and any other title gets the large one.
            val iconType = if (event.title.isNullOrBlank()) {
                IconType.SMALL
            } else {
                IconType.LARGE
            }
            val iconColor = appConfig.context.resources.getColor(
                R.color.ff_neutral_60, null
            )
            // The date pattern and the short time pattern are joined by a space and applied in
            // UTC. A null event date leaves date null.
            val date = event.date
                ?.withZone(DateTimeZone.UTC)
                ?.toString("${DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern} ${DatePattern.SHORT_TIME.pattern}")
            return TrackingItem(
                iconType = iconType,
                textColor = iconColor,
                date = date,
                title = event.title,
                description = reformatDescription(event.description),

                )
        }

        private fun reformatDescription(description: String?): SpannableString? {
            // A null description yields null, so the row has no description text.
            description ?: return null
            val spannableString = SpannableString(description)
            // Only the single match returned is made clickable. Text without a phone number comes
            // back unstyled.
            val result = RegexUtil.findMatch(spannableString, RegexUtil.Type.PHONE)
            if (result != null) {
                // The range's last index is inclusive while the span end is exclusive, so a match
                // at 4..13 spans 4 to 14. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // out of the link.
                spannableString.setSpan(
                    object : ClickableSpan() {
                        // Asks before dialling. Cancel has no listener and only dismisses, while
                        // call passes the matched number to dialAction.
                        override fun onClick(view: View) {
                            // allow user to call

                            val context = view.context

                            // popUp a confirm dialog
                            AlertDialog.Builder(context, R.style.AlertDialog)
                                .setTitle(result.value)
                                .setNegativeButton(
                                    localizedString(R.string.order_order_tracking_phone_cancel).boldSpan(),
                                    null
                                )
                                .setPositiveButton(
                                    localizedString(R.string.order_order_tracking_phone_call).boldSpan()
                                ) { _, _ ->
                                    result.value.dialAction(context)
                                }
                                .show()
                                .setContentDescription()
                        }

                        override fun updateDrawState(paint: TextPaint) {
                            // Replaces the default link styling with the foreground colour plus an
                            // underline.
                            paint.color = appConfig.context.resources.getColor(
                                R.color.ff_foreground, null
                            )
                            paint.isUnderlineText = true
                        }
                    },
                    result.range.first,
                    result.range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }
    }
}
