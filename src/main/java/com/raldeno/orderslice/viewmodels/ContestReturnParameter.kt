/*
 * Builds a parcelable screen parameter from a ReturnConfirmModel through the companion factory,
 * which swaps a null title or item list for empty values. The notice text is derived from
 * tipPrefix and tip when the object is constructed. Because notice is marked IgnoredOnParcel, it
 * is not written to the parcel and is computed again when the object is recreated from one.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.pandakit.content.models.ReturnConfirmModel
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.utils.annotatedString
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Worked example for notice: a null prefix and tip "Ship" give "Ship"; a prefix " " and a null tip
 * trim to empty, so notice is null.
 */
@Parcelize
class ContestReturnParameter(
    val title: String,
    val image: String?,
    val items: List<ReturnConfirmModel.Item>,
    private val tipPrefix: String?,
    private val tip: String?,
) : Parcelable {
    // Prefix and tip joined into one styled text; null when both are blank.
    @IgnoredOnParcel
    val notice: AnnotatedString? = listOfNotNull(tipPrefix, tip)
        .joinToString(" ").trim().takeIf { it.isNotEmpty() }
        ?.annotatedString(tipPrefix, text2, text1, FontWeight.Bold)

    companion object {
        // The image comes from getDefaultImage on the model's cover.
        fun toInternalParameter(returnConfirmModel: ReturnConfirmModel): ContestReturnParameter =
            ContestReturnParameter(
                title = returnConfirmModel.title ?: "",
                image = returnConfirmModel.cover.getDefaultImage(),
                items = returnConfirmModel.items ?: listOf(),
                tipPrefix = returnConfirmModel.noticePre,
                tip = returnConfirmModel.notice
            )
    }
}
